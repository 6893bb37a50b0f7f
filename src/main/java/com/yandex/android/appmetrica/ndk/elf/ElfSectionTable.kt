/*
 * Wraps the parsed section headers with lookup by index, name or predicate, and builds that list
 * from the file. readSectionTable reads every header and resolves the names before it constructs
 * the table, because the name map is built at construction.
 */
package com.yandex.android.appmetrica.ndk.elf

import com.yandex.android.appmetrica.ndk.io.BinaryReader

internal class ElfSectionTable(
    private val list: List<ElfSectionHeader>,
) {

    /**
     * When two sections share a name, the later one in the list wins.
     */
    private val sectionsByName: Map<String, ElfSectionHeader> =
        list.associateBy { it.nameString }

    fun getSectionByName(name: String): ElfSectionHeader? {
        return sectionsByName[name]
    }

    /**
     * Returns null for an index outside the list instead of throwing.
     */
    fun getSection(index: Int): ElfSectionHeader? {
        return list.getOrNull(index)
    }

    fun findSection(predicate: (ElfSectionHeader) -> Boolean): ElfSectionHeader? {
        return list.find(predicate)
    }

    fun filterSections(predicate: (ElfSectionHeader) -> Boolean): List<ElfSectionHeader> {
        return list.filter(predicate)
    }

    fun hasDebugInfo(): Boolean {
        return getSectionByName(".debug_info") != null
    }
}

internal fun BinaryReader.readSectionTable(
    elfFileHeader: ElfFileHeader,
): ElfSectionTable {
    seek(elfFileHeader.sectionHeaderOffset)
    val sectionCount = elfFileHeader.sectionHeaderCount
    val sections = ArrayList<ElfSectionHeader>(sectionCount)
    repeat(sectionCount) {
        sections.add(readSectionHeader(elfFileHeader.ident.elfClass))
    }

    // A name index out of range throws IndexOutOfBoundsException here.
    val nameSection = sections[elfFileHeader.sectionNameIndex]
    sections.readSectionNames(this, nameSection.offset)
    return ElfSectionTable(sections)
}
