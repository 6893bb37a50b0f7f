package com.yandex.android.appmetrica.ndk.elf

internal class SectionOffsetComparator : Comparator<ElfSectionHeader> {

    /**
     * Orders by the name field, which is the offset into the section name table.
     */
    override fun compare(a: ElfSectionHeader, b: ElfSectionHeader): Int {
        return compareValues(a.name, b.name)
    }
}
