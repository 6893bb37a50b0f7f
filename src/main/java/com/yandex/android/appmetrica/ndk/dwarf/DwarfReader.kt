/*
 * Reads every compile unit of .debug_info. For each unit it decodes the unit's line program and
 * indexes its functions' address ranges, then passes the unit, the index and the line rows to the
 * visitor. One DwarfFileContext is shared by all units.
 */
package com.yandex.android.appmetrica.ndk.dwarf

import com.yandex.android.appmetrica.ndk.dwarf.line.LineProgramReader
import com.yandex.android.appmetrica.ndk.dwarf.units.range.NamedRange
import com.yandex.android.appmetrica.ndk.dwarf.units.range.NamedRangeIndex
import com.yandex.android.appmetrica.ndk.dwarf.units.readUnits
import com.yandex.android.appmetrica.ndk.elf.DwarfSections
import com.yandex.android.appmetrica.ndk.elf.ElfVisitor
import com.yandex.android.appmetrica.ndk.io.BinaryReader
import java.nio.ByteOrder

internal object DwarfReader {

    /**
     * All units are read before any is visited, so names published by a later unit resolve too.
     */
    fun readDebugInfo(
        reader: BinaryReader,
        visitor: ElfVisitor,
        byteOrder: ByteOrder,
        sections: DwarfSections,
    ) {
        val context = DwarfFileContext(sections, ReferenceBytesConverter(byteOrder))
        for (unit in reader.readUnits(context)) {
            // A unit without a stmt list gets no rows and a null table. Otherwise the program
            // starts at the stmt list offset inside .debug_line.
            val (lineEntries, lineTable) = unit.stmtList?.let { stmtList ->
                reader.seek(sections.debugLine.offset + stmtList)
                // The unit's address size sets how wide the addresses read by the program are.
                LineProgramReader.readLineProgram(reader, unit.header.addressSize)
            } ?: (emptyList<Nothing>() to null)
            // Each range of each child becomes one NamedRange, so a function with two ranges gives
            // two entries that share one name provider.
            val namedRanges = unit.children.flatMap { function ->
                function.ranges.map { (start, end) -> NamedRange(function.name, start, end) }
            }
            visitor.visitDebugInfo(unit, NamedRangeIndex(namedRanges), lineEntries, lineTable)
        }
    }
}
