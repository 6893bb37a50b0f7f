package com.yandex.android.appmetrica.ndk.dwarf

import com.yandex.android.appmetrica.ndk.io.toUnsignedLong
import java.nio.ByteOrder

/**
 * Turns the raw bytes of a fixed-size attribute value into a number in the file's byte order.
 */
class ReferenceBytesConverter(private val byteOrder: ByteOrder) {
    fun convert(bytes: ByteArray): Long = bytes.toUnsignedLong(byteOrder)
}
