/*
 * A function-object predicate that accepts section headers whose isArmAttributes flag is set.
 */
package com.yandex.android.appmetrica.ndk.elf

internal object ArmAttributesSectionPredicate : (ElfSectionHeader) -> Boolean {
    override fun invoke(section: ElfSectionHeader) = matches(section)

    private fun matches(section: ElfSectionHeader): Boolean = section.isArmAttributes
}
