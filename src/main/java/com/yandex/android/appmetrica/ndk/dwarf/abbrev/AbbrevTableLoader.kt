/*
 * Reads an abbreviation table at a given offset without moving the caller's read position.
 */
package com.yandex.android.appmetrica.ndk.dwarf.abbrev

import com.yandex.android.appmetrica.ndk.io.BinaryReader

object AbbrevTableLoader {

    fun readAbbrevTableAt(reader: BinaryReader, offset: Long): Map<Int, AbbrevEntry> {
        val start = reader.position()
        reader.seek(offset)
        val result = AbbrevTableReader.readAbbrevTable(reader)
        // Restores the saved position so the caller keeps reading where it left off.
        reader.seek(start)
        return result
    }
}
