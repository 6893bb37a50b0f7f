/*
 * Decodes a special opcode into both a line advance and an operation advance, applies them, clears
 * the per-row flags and reports a new row.
 */
package com.yandex.android.appmetrica.ndk.dwarf.line.opcode

import com.yandex.android.appmetrica.ndk.dwarf.line.LineTable

@Suppress("MagicNumber")
internal object SpecialOpcodeExecutor {

    fun executeSpecial(context: LineTable, opcode: Int): Boolean {
        // Example: opcodeBase 13, lineRange 14, lineBase -5, opcode 100 gives adjusted 87,
        // operationAdvance 6 and lineAdvance -5+3 = -2.
        val adjustedOpCode = opcode - context.header.opcodeBase
        val operationAdvance = adjustedOpCode / context.header.lineRange
        val lineAdvance = context.header.lineBase + adjustedOpCode % context.header.lineRange

        context.registers.line += lineAdvance
        OpcodeDispatcher.advanceAddress(context, operationAdvance)

        context.registers.basicBlock = false
        context.registers.prologueEnd = false
        context.registers.epilogueBegin = false
        context.registers.discriminator = 0L
        // Every special opcode reports a row.
        return true
    }
}
