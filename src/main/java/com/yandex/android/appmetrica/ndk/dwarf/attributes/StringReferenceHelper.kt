/*
 * Reads strings referenced by an offset into a string section that starts at base, while leaving
 * the caller's reader just after the offset field.
 */
package com.yandex.android.appmetrica.ndk.dwarf.attributes

import com.yandex.android.appmetrica.ndk.io.BinaryReader
import com.yandex.android.appmetrica.ndk.dwarf.units.UnitHeader
import kotlin.text.Charsets

internal object StringReferenceHelper {

    fun readString(reader: BinaryReader, offsetSize: Int, base: Long): String {
        return readStringAt(
            reader = reader,
            base = base,
            offsetSize = offsetSize
        )
    }

    // Reads a string offset, then the string at base + offset, and restores the reader position
    private fun readStringAt(
        reader: BinaryReader,
        base: Long,
        offsetSize: Int
    ): String {
        val offset = reader.readUnsigned(offsetSize)
        val backupPosition = reader.position()
        reader.seek(base + offset)
        val result = reader.readString(Charsets.UTF_8)
        // Restoring the position lets the caller read the next attribute right after the offset,
        // instead of from inside the string section.
        reader.seek(backupPosition)
        return result
    }

    /**
     * Follows the same version rule as ReferenceSizeHelper, and AttributeReader uses it to size
     * REF_ADDR.
     */
    fun getOffsetSize(cuHeader: UnitHeader) = when {
        cuHeader.version < 3 -> cuHeader.addressSize
        else -> cuHeader.wordSize
    }
}
