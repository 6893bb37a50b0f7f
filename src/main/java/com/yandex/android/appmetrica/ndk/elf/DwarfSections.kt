/*
 * Groups the DWARF section headers. debugRanges is the only one allowed to be absent (null).
 */
package com.yandex.android.appmetrica.ndk.elf

internal class DwarfSections(
    val debugInfo: ElfSectionHeader,
    val debugAbbrev: ElfSectionHeader,
    val debugStr: ElfSectionHeader,
    val debugLine: ElfSectionHeader,
    val debugRanges: ElfSectionHeader?
)
