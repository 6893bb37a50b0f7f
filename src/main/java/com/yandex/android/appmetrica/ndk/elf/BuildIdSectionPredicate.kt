/*
 * A section predicate for build id lookup. ElfBuildIdReader passes it to findSection to find the
 * note that holds the build id.
 */
package com.yandex.android.appmetrica.ndk.elf

internal object BuildIdSectionPredicate : (ElfSectionHeader) -> Boolean {

    override fun invoke(section: ElfSectionHeader): Boolean = matchesBuildIdSection(section)

    private fun matchesBuildIdSection(section: ElfSectionHeader): Boolean {
        // Both checks must hold: the section type must be note, and the name must match exactly.
        return section.isNote &&
                section.nameString == ".note.gnu.build-id"
    }
}
