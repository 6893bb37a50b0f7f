/*
 * Parses a line-program header field by field. It handles both the 4-byte and 8-byte length
 * formats and a field that depends on the version. The offset width found from the unit length is
 * reused for the header length.
 */
package com.yandex.android.appmetrica.ndk.dwarf.line

import com.yandex.android.appmetrica.ndk.io.BinaryReader

object LineHeaderReader {

    fun readHeader(reader: BinaryReader): LineHeader {
        val (offset, unitLength) = readUnitLength(reader)
        // The unit length counts only the bytes after the length field, so adding it to the
        // current position gives the unit's end: at position 4 with a length of 100, the end is
        // 104.
        val programStart = reader.position() + unitLength
        val version = reader.readInt(2)
        // The header length uses the same width as the unit length, 4 or 8 bytes.
        val headerLength = reader.readLong(offset)
        val minInstructionLength = reader.readByte()
        // The maximum-operations field exists only from version 4 onward, so older headers default
        // it to 1.
        val maxOperationsPerInstruction = if (version < 4) 1.toByte() else reader.readByte()
        val defaultIsStatement = reader.readInt(1) != 0
        val lineBase = reader.readByte()
        val lineRange = reader.readByte()
        val opcodeBase = reader.readByte()
        // The array is sized opcodeBase and index 0 stays zero, because opcode numbers start at 1;
        // with opcodeBase 13, entries 1 to 12 are filled.
        val standardOpcodeLengths = ByteArray(opcodeBase.toInt())
        for (i in 1 until opcodeBase) {
            standardOpcodeLengths[i] = reader.readByte()
        }
        return LineHeader(unitLength, version, headerLength, minInstructionLength,
                maxOperationsPerInstruction, defaultIsStatement, lineBase, lineRange, opcodeBase,
                standardOpcodeLengths, programStart)
    }

    fun readUnitLength(reader: BinaryReader): Pair<Int, Long> {
        var offset = 4
        var unitLength = reader.readLong(offset)
        // an all-ones 32-bit length marks the 64-bit format
        if (unitLength == -1L) {
            offset = 8
            unitLength = reader.readLong(offset)
        }
        // Returns the offset width (4 or 8) together with the unit length.
        return offset to unitLength
    }
}
