/*
 * Reads consecutive note entries from a note section, each a size-prefixed name and descriptor
 * padded to four bytes.
 */
package com.yandex.android.appmetrica.ndk.elf

import com.yandex.android.appmetrica.ndk.io.BinaryReader

internal object ElfNoteReader {

    fun readNotes(reader: BinaryReader, noteSection: ElfSectionHeader): List<ElfNote> {
        val result: MutableList<ElfNote> = ArrayList()
        reader.seek(noteSection.offset)

        val end = noteSection.offset + noteSection.size
        // The loop stops only when the position lands exactly on the section end, so the entries
        // must fill the section exactly.
        while (reader.position() != end) {
            val note = readNote(reader)
            result.add(note)
        }

        return result
    }

    fun readNote(reader: BinaryReader): ElfNote {
        val nameSize = reader.readInt(4)
        val descSize = reader.readInt(4)
        val type = reader.readInt(4)
        val name = reader.readString(Charsets.UTF_8)
        // Pads to a four-byte boundary: a nameSize of 4 skips 0 bytes and a nameSize of 6 skips 2.
        reader.readBytes((4 - nameSize % 4) % 4)
        val desc = reader.readBytes(descSize)
        reader.readBytes((4 - descSize % 4) % 4)
        return ElfNote(nameSize, descSize, type, name, desc)
    }
}
