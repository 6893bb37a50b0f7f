/*
 * A section predicate used by ElfBuildIdReader to find .text when it has to fall back to hashing
 * code bytes.
 */
package com.yandex.android.appmetrica.ndk.elf

internal object TextSectionPredicate : (ElfSectionHeader) -> Boolean {

    override fun invoke(section: ElfSectionHeader): Boolean = matchesTextSection(section)

    private fun matchesTextSection(section: ElfSectionHeader): Boolean {
        // The section must be PROGBITS and be named exactly .text.
        return section.isProgBits &&
                section.nameString == ".text"
    }
}
