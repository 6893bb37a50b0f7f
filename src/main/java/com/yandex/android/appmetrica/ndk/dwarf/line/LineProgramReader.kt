/*
 * Reads a line table's header and file lists, then runs its opcode program to produce rows of
 * addresses and source positions. OpcodeDispatcher changes the registers shared through lineTable,
 * and this loop copies them into rows. The rows are returned paired with the table so callers can
 * resolve file indexes.
 */
package com.yandex.android.appmetrica.ndk.dwarf.line

import com.yandex.android.appmetrica.ndk.io.BinaryReader
import com.yandex.android.appmetrica.ndk.dwarf.line.opcode.OpcodeDispatcher

object LineProgramReader {

    fun readLineProgram(reader: BinaryReader, addressSize: Int):  Pair<List<DwarfLineEntry>, LineTable> {
        val lineTable = LineTableReader.readLineTable(reader, addressSize)
        val list = runProgram(reader, lineTable)
        return list to lineTable
    }

    private fun runProgram(reader: BinaryReader, lineTable: LineTable): List<DwarfLineEntry> {
        val result = mutableListOf<DwarfLineEntry>()
        // The program runs until the reader reaches the unit end recorded in the header.
        while (reader.position() < lineTable.header.endOffset) {
            // A row is appended whenever execute returns true.
            if (OpcodeDispatcher.execute(reader, lineTable)) {
                addRow(result, lineTable)
            }
            // At the end of a sequence the registers are copied once more and then reset, so the
            // next sequence starts from defaults.
            if (lineTable.registers.endSequence) {
                addRow(result, lineTable)
                lineTable.registers.reset()
            }
        }
        // Each row's size is the gap to the next row's address, so 0x1000 followed by 0x1010 gives
        // 16; end-of-sequence rows and the last row get no size here.
        result.zipWithNext { row, next -> if (!row.endSequence) row.size = next.address - row.address }
        return result
    }

    /**
     * Copies the current register values into a new row.
     */
    private fun addRow(result: MutableList<DwarfLineEntry>, lineTable: LineTable) {
        result.add(DwarfLineEntry(
                lineTable.registers.address,
                lineTable.registers.line,
                lineTable.registers.column,
                lineTable.registers.opIndex,
                lineTable.registers.endSequence,
                lineTable.registers.file))
    }
}
