/*
 * Reads one opcode byte and routes it to the special, extended or standard executor. Each executor
 * updates the shared LineTable registers and returns whether the opcode produced a row.
 */
package com.yandex.android.appmetrica.ndk.dwarf.line.opcode

import com.yandex.android.appmetrica.ndk.dwarf.DwarfException
import com.yandex.android.appmetrica.ndk.dwarf.line.LineTable
import com.yandex.android.appmetrica.ndk.io.BinaryReader

internal object OpcodeDispatcher {

    @Suppress("MagicNumber")
    fun execute(reader: BinaryReader, context: LineTable): Boolean {
        val opcode = reader.readInt(Byte.SIZE_BYTES)
        if (opcode < 0) {
            throw DwarfException("Could not process opcode $opcode")
        }
        return when {
            // The special check comes first: every value at or above opcodeBase is special,
            // whatever else it might match.
            opcode >= context.header.opcodeBase -> SpecialOpcodeExecutor.executeSpecial(context, opcode)
            // Opcode 0 introduces an extended opcode, encoded as a ULEB128 length followed by the
            // extended opcode byte.
            opcode == 0 -> {
                // length of the extended opcode, not needed here
                reader.readUleb128()
                ExtendedOpcodeExecutor.executeExtended(reader, context, reader.readInt(Byte.SIZE_BYTES))
            }
            else -> StandardOpcodeExecutor.executeStandard(reader, context, opcode)
        }
    }

    /**
     * Advances in operations, not bytes. Example: minimumInstructionLength 4,
     * maximumOperationsPerInstruction 2, opIndex 1, advance 4 gives (1+4)/2=2, so address grows by
     * 8 and opIndex becomes 1.
     */
    fun advanceAddress(context: LineTable, advance: Int) {
        context.registers.address += (context.header.minimumInstructionLength * ((
                context.registers.opIndex + advance) / context.header.maximumOperationsPerInstruction))
        context.registers.opIndex = (context.registers.opIndex + advance) % context.header.maximumOperationsPerInstruction
    }
}
