package com.yandex.android.appmetrica.ndk.elf

internal class SectionOffsetComparator : Comparator<ElfSectionHeader> {

    /**
     * Orders by the offset of the name in the section name table.
     */
    override fun compare(a: ElfSectionHeader, b: ElfSectionHeader): Int {
        return compareValues(a.nameOffset, b.nameOffset)
    }
}
