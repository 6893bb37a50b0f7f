/*
 * Applies one standard line-program opcode to the LineTable registers. Values up to SET_ISA become
 * StandardOpcode entries and each updates one or more registers. Any operand is read from the
 * reader, and the opcode's isNewRow decides the result. Larger values are skipped using the
 * header's operand lengths.
 */
package com.yandex.android.appmetrica.ndk.dwarf.line.opcode

import com.yandex.android.appmetrica.ndk.dwarf.line.LineTable
import com.yandex.android.appmetrica.ndk.io.BinaryReader

internal object StandardOpcodeExecutor {

    @Suppress(
        "ComplexMethod",
        "detekt.CyclomaticComplexMethod",
        "MagicNumber"
    )
    /**
     * value must be below opcodeBase, since OpcodeDispatcher sends larger values to
     * SpecialOpcodeExecutor and 0 to the extended path.
     */
    fun executeStandard(reader: BinaryReader, context: LineTable, value: Int): Boolean {
        // Opcodes above SET_ISA have no enum entry, so the header's operand count skips them.
        if (value > StandardOpcode.SET_ISA.value) {
            // unknown standard opcode: skip its operands
            reader.skip(context.header.standardOpcodeLengths[value].toInt())
        } else {
            val opcode = StandardOpcodeLookup.fromValue(value)
            when (opcode) {
                // COPY changes no address or line; it only clears the per-row flags and
                // discriminator, and its row signal comes from isNewRow below.
                StandardOpcode.COPY -> {
                    context.registers.discriminator = 0L
                    context.registers.basicBlock = false
                    context.registers.prologueEnd = false
                    context.registers.epilogueBegin = false
                }
                // The ULEB128 operand counts operations, so advanceAddress scales it by
                // minimumInstructionLength.
                StandardOpcode.ADVANCE_PC -> {
                    OpcodeDispatcher.advanceAddress(
                        context,
                        reader.readUleb128()
                    )
                }
                // The operand is signed (SLEB128), so the line can move backwards.
                StandardOpcode.ADVANCE_LINE -> {
                    context.registers.line += reader.readSleb128()
                }
                StandardOpcode.SET_FILE -> {
                    context.registers.file = reader.readUleb128()
                }
                StandardOpcode.SET_COLUMN -> {
                    context.registers.column = reader.readUleb128().toLong()
                }
                StandardOpcode.NEGATE_STATEMENT -> {
                    context.registers.isStmt = !context.registers.isStmt
                }
                StandardOpcode.SET_BASIC_BLOCK -> {
                    context.registers.basicBlock = true
                }
                // Advances by the operation advance of special opcode 255. Example: opcodeBase 13
                // and lineRange 14 give (255-13)/14 = 17 operations.
                StandardOpcode.CONST_ADD_PC -> {
                    OpcodeDispatcher.advanceAddress(
                        context,
                        (255 - context.header.opcodeBase) / context.header.lineRange
                    )
                }
                // The 2-byte operand is added to the address directly, with no scaling by
                // minimumInstructionLength, and opIndex resets.
                StandardOpcode.FIXED_ADVANCE_PC -> {
                    context.registers.address += reader.readLong(2)
                    context.registers.opIndex = 0
                }
                StandardOpcode.SET_PROLOGUE_END -> {
                    context.registers.prologueEnd = true
                }
                StandardOpcode.SET_EPILOGUE_BEGIN -> {
                    context.registers.epilogueBegin = true
                }
                StandardOpcode.SET_ISA -> {
                    context.registers.isa = reader.readUleb128().toLong()
                }
                else -> { }
            }
            // Whether this opcode produces a row is decided by the enum entry, not by the branch
            // above.
            return opcode.isNewRow()
        }
        // Reached only for skipped opcodes above SET_ISA, which never produce a row.
        return false
    }
}
