/*
 * Holds the ELF file header fields that follow the identification bytes, and reads them in on-disk
 * order from the current reader position. The ident must be read first and passed in, because its
 * class sets the width of the entry, program header and section header offsets.
 */
package com.yandex.android.appmetrica.ndk.elf

import com.yandex.android.appmetrica.ndk.io.BinaryReader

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
    /**
     * The argument order must match the field order in the file, because each read advances the
     * reader.
     */
    return ElfFileHeader(
        elfFileIdent,
        readInt(2), // type
        ElfMachineLookup.fromValue(readInt(2)), // machine
        readAddress(4), // version
        readAddress(elfFileIdent.elfClass.wordSize),
        readAddress(elfFileIdent.elfClass.wordSize) /* phoff */,
        readAddress(elfFileIdent.elfClass.wordSize) /* shoff */,
        readAddress(4) /* flags */,
        readInt(2) /* header size */,
        readInt(2) /* program header entry size */,
        readInt(2) /* program header count */,
        readInt(2) /* sectionHeaderEntrySize */,
        readInt(2) /* sectionHeaderCount */,
        readInt(2) /* sectionNameIndex */,
    )
}
