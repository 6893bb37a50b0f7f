/*
 * Reads every symbol from an ELF file's symbol-table sections. readSymbols picks each such section
 * and finds its string table through the section's link. readSymbolTable then decodes fixed-size
 * entries in file order and fills in their names afterwards. The reader is one shared cursor, so
 * each step seeks before it reads and leaves the position wherever the last name ended.
 */
package com.yandex.android.appmetrica.ndk.elf

import com.yandex.android.appmetrica.ndk.io.BinaryReader

internal fun readSymbols(
    reader: BinaryReader,
    elfClass: ElfClass,
    sectionHeaders: ElfSectionTable
): List<ElfSymbol> {
    val result: MutableList<ElfSymbol> = ArrayList()
    for (symtab in sectionHeaders.filterSections { it.isSymTab }) {
        // In ELF, a symbol table's link field holds the index of its string table; when that index
        // resolves to no section, the whole table is skipped.
        val strtab = sectionHeaders.getSection(symtab.link)
        if (strtab != null) {
            result.addAll(readSymbolTable(reader, elfClass, symtab, strtab))
        }
    }
    return result
}

private fun readSymbolTable(
    reader: BinaryReader,
    elfClass: ElfClass,
    symtab: ElfSectionHeader,
    strtab: ElfSectionHeader
): List<ElfSymbol> {
    reader.seek(symtab.offset)
    // Integer division drops any trailing partial entry: size 480 with entrySize 24 gives 20
    // symbols.
    val count = (symtab.size / symtab.entrySize).toInt()
    val symbols: MutableList<ElfSymbol> = ArrayList(count)
    for (i in 0 until count) {
        symbols.add(readSymbol(reader, elfClass))
    }
    readSymbolNames(symbols, reader, strtab.offset)
    return symbols
}

private fun readSymbol(reader: BinaryReader, elfClass: ElfClass): ElfSymbol =
    when (elfClass) {
        ElfClass.ELF_CLASS_32 -> {
            val nameOffset = reader.readInt()
            val value = reader.readWord(elfClass.wordSize)
            val size = reader.readWord(elfClass.wordSize)
            val info = reader.readByte()
            val other = reader.readByte()
            val sectionTableIndex = reader.readShort()
            ElfSymbol(nameOffset, value, size, info, other, sectionTableIndex)
        }
        ElfClass.ELF_CLASS_64 -> {
            // 64-bit entries put info, other and section index before value and size, unlike the
            // 32-bit order above.
            val nameOffset = reader.readInt()
            val info = reader.readByte()
            val other = reader.readByte()
            val sectionTableIndex = reader.readShort()
            val value = reader.readWord(elfClass.wordSize)
            val size = reader.readWord(elfClass.wordSize)
            ElfSymbol(nameOffset, value, size, info, other, sectionTableIndex)
        }
    }

// Names are read in string table order to keep seeks moving forward.
private fun readSymbolNames(symbols: List<ElfSymbol>, reader: BinaryReader, offset: Long) {
    // sortedWith returns a new list, so the returned symbols keep file order while names are
    // filled in by offset; symbols sharing an offset get the same name.
    for (symbol in symbols.sortedWith(SymbolOffsetComparator())) {
        reader.seek(offset + symbol.nameOffset)
        symbol.nameString = reader.readString(Charsets.UTF_8)
    }
}
