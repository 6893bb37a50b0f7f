package com.yandex.android.appmetrica.ndk.elf

import java.nio.ByteOrder

/**
 * EI_DATA: the byte order of every multi-byte value after the ident.
 */
internal enum class ElfData(val value: Int, val byteOrder: ByteOrder) {
    LSB(1, ByteOrder.LITTLE_ENDIAN),
    MSB(2, ByteOrder.BIG_ENDIAN);

    companion object {
        val elfDataByValue = values().associateBy { it.value }
    }
}
