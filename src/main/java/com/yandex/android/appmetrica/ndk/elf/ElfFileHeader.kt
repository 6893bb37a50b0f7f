package com.yandex.android.appmetrica.ndk.elf

import com.yandex.android.appmetrica.ndk.io.BinaryReader

/**
 * Fields follow the ELF file header order; the ones kept public are the ones later parsing needs
 * to find and name the sections.
 */
internal class ElfFileHeader(
    val ident: ElfIdent,
    private val type: Int,
    val machine: ElfMachine,
    private val version: Long,
    private val entry: Long,
    private val programHeaderOffset: Long,
    val sectionHeaderOffset: Long,
    private val flags: Long,
    private val headerSize: Int,
    private val programHeaderEntrySize: Int,
    private val programHeaderCount: Int,
    private val sectionHeaderEntrySize: Int,
    val sectionHeaderCount: Int,
    val sectionNameIndex: Int,
)

internal fun BinaryReader.readFileHeader(
    elfFileIdent: ElfIdent,
): ElfFileHeader {
    return ElfFileHeader(
        elfFileIdent,
        readUnsigned(2).toInt(), // type
        ElfMachineCompanion.fromValue(readUnsigned(2).toInt()), // machine
        readAddress(4), // version
        readAddress(elfFileIdent.elfClass.wordSize),
        readAddress(elfFileIdent.elfClass.wordSize) /* phoff */,
        readAddress(elfFileIdent.elfClass.wordSize) /* shoff */,
        readAddress(4) /* flags */,
        readUnsigned(2).toInt() /* header size */,
        readUnsigned(2).toInt() /* program header entry size */,
        readUnsigned(2).toInt() /* program header count */,
        readUnsigned(2).toInt() /* sectionHeaderEntrySize */,
        readUnsigned(2).toInt() /* sectionHeaderCount */,
        readUnsigned(2).toInt() /* sectionNameIndex */,
    )
}
