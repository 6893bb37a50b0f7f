/*
 * Produces an ELF build id. It first looks for a GNU build id note and returns that note's
 * descriptor. If there is no such note, it derives 16 bytes from the start of the .text section.
 * It returns null only when neither the note nor .text is found.
 */
package com.yandex.android.appmetrica.ndk.elf

import com.yandex.android.appmetrica.ndk.io.BinaryReader

internal object ElfBuildIdReader {
    /**
     * The fallback also runs when the note section exists but holds no type-3 note.
     */
    fun findBuildId(reader: BinaryReader, headers: ElfSectionTable): ByteArray? =
        readBuildIdFromNote(reader, headers) ?: fallbackBuildId(reader, headers)

    // note type 3 is the GNU build id
    private fun findBuildIdNote(reader: BinaryReader, section: ElfSectionHeader): ElfNote? =
        ElfNoteReader.readNotes(reader, section).firstOrNull { it.type == 3 }

    private fun readBuildIdFromNote(reader: BinaryReader, headers: ElfSectionTable): ByteArray? =
        headers.findSection(BuildIdSectionPredicate)?.let {
            findBuildIdNote(reader, it)?.getDescriptor()
        }

    private fun fallbackBuildId(reader: BinaryReader, headers: ElfSectionTable): ByteArray? =
        headers.findSection(TextSectionPredicate)?.let {
            // The first 4096 bytes of .text (all of it when shorter), XOR-folded into 16 bytes.
            reader.seek(it.offset)
            val buildId = ByteArray(16)
            // Byte i is folded into slot i % 16. For example, bytes 1, 17 and 33 all XOR into
            // buildId[1]; a .text shorter than 16 bytes leaves the trailing slots zero.
            reader.readBytes(minOf(it.size, 4096L).toInt()).forEachIndexed { i, byte ->
                buildId[i % 16] = (buildId[i % 16].toInt() xor byte.toInt()).toByte()
            }
            buildId
        }
}
