package com.yandex.android.appmetrica.ndk.elf

import com.yandex.android.appmetrica.ndk.dwarf.line.DwarfLineEntry
import com.yandex.android.appmetrica.ndk.dwarf.line.LineTable
import com.yandex.android.appmetrica.ndk.dwarf.units.CompileUnit
import com.yandex.android.appmetrica.ndk.dwarf.units.range.NamedRangeIndex

/**
 * ElfParser calls these in order: file header, section table, build ID, optional ARM version, then
 * start, symbols, debug info and end.
 */
internal interface ElfVisitor {

    fun visitFileHeader(header: ElfFileHeader)

    fun visitSectionTable(table: ElfSectionTable)

    /**
     * Receives null when no build ID was found.
     */
    fun visitBuildId(buildId: ByteArray?)

    fun visitArmVersion(armVersion: String)

    /**
     * Called even when the file has no DWARF sections.
     */
    fun startDebugSection()
    fun visitSymbols(symbols: List<ElfSymbol>)

    fun visitDebugInfo(
        unit: CompileUnit,
        rangeIndex: NamedRangeIndex,
        lineEntries: List<DwarfLineEntry>,
        lineTable: LineTable?,
    )

    fun endDebugSection()
}
