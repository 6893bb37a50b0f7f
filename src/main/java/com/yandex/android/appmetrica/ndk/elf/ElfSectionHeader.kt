/*
 * Models one section header entry and reads it from the current reader position, with the
 * word-sized fields sized by the ELF class. Names are filled in afterwards from the section name
 * string table.
 */
package com.yandex.android.appmetrica.ndk.elf

import com.yandex.android.appmetrica.ndk.io.BinaryReader

internal class ElfSectionHeader(
    val nameOffset: Int,
    private val type: Int,
    private val flags: Long,
    private val address: Long,
    val offset: Long,
    val size: Long,
    val link: Int,
    private val info: Int,
    private val addressAlign: Long,
    val entrySize: Long,
) {

    /**
     * These are the standard ELF type codes: program data 1, symbol table 2, note 7 and ARM
     * attributes 0x70000003.
     */
    val isProgBits: Boolean
        get() = type == 0x01

    val isSymTab: Boolean
        get() = type == 0x02

    val isNote: Boolean
        get() = type == 0x07

    val isArmAttributes: Boolean
        get() = type == 0x70000003

    /**
     * Set by readSectionNames; reading it before then throws UninitializedPropertyAccessException.
     */
    lateinit var nameString: String
}

internal fun BinaryReader.readSectionHeader(elfClass: ElfClass): ElfSectionHeader {
    return ElfSectionHeader(
        readInt() /* offset into shstrtab */,
        readInt() /* type */,
        readAddress(elfClass.wordSize) /* flags */,
        readAddress(elfClass.wordSize) /* address */,
        readAddress(elfClass.wordSize) /* offset */,
        readAddress(elfClass.wordSize) /* section size */,
        readInt() /* link */,
        readInt(),
        readAddress(elfClass.wordSize),
        readAddress(elfClass.wordSize),
    )
}

internal fun List<ElfSectionHeader>.readSectionNames(
    reader: BinaryReader,
    offset: Long,
) {
    // Sorting by name offset makes the seeks move forward through the string table.
    for (section in sortedWith(SectionOffsetComparator())) {
        reader.seek(offset + section.nameOffset)
        section.nameString = reader.readString(Charsets.UTF_8)
    }
}
