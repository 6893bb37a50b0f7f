/*
 * Decodes abbreviation entries one after another until a zero code ends the table, and returns
 * them keyed by code.
 */
package com.yandex.android.appmetrica.ndk.dwarf.abbrev

import com.yandex.android.appmetrica.ndk.io.BinaryReader

object AbbrevTableReader {

    fun readAbbrevTable(reader: BinaryReader): Map<Int, AbbrevEntry> {
        val result = mutableMapOf<Int, AbbrevEntry>()
        var nextEntry: AbbrevEntry?
        do {
            nextEntry = readAbbrev(reader)
            // A repeated code overwrites the earlier entry in the map.
            nextEntry?.let { result.put(it.number, it) }
        } while (nextEntry != null)
        return result
    }

    private fun readAbbrev(reader: BinaryReader): AbbrevEntry? {
        val code = reader.readUleb128()
        // A zero code ends the table and is not stored.
        return if (code == 0) {
            null

        } else {
            // The read order matters: the tag as ULEB128, then one child-flag byte, then the
            // attribute spec list that runs up to its own terminator.
            AbbrevEntry(
                code,
                TagParser.parseTag(reader.readUleb128()),
                reader.readInt(1) != 0,
                AttributeSpecListReader.readAttributeSpecs(reader))
        }
    }
}
