/*
 * Looks up the DWARF sections by exact name and packages them into DwarfSections.
 */
package com.yandex.android.appmetrica.ndk.elf

internal object DwarfSectionsFinder {

    fun findDwarfSections(elfHeaders: ElfSectionTable): DwarfSections? {
        val debugInfo = elfHeaders.getSectionByName(".debug_info")
        val debugAbbrev = elfHeaders.getSectionByName(".debug_abbrev")
        val debugStr = elfHeaders.getSectionByName(".debug_str")
        val debugLine = elfHeaders.getSectionByName(".debug_line")
        // A missing .debug_ranges does not fail the lookup; it stays null in the result.
        val debugRanges = elfHeaders.getSectionByName(".debug_ranges")

        // If any of the four required sections is missing, the result is null.
        return if (debugInfo != null && debugAbbrev != null && debugStr != null && debugLine != null) {
            DwarfSections(
                debugInfo,
                debugAbbrev,
                debugStr,
                debugLine,
                debugRanges
            )
        } else {
            null
        }
    }
}
