/*
 * Applies one extended line-program opcode to the LineTable registers, reading any operands from
 * the reader in the order they appear in the stream. The value is converted to an ExtendedOpcode
 * first; opcodes it does not handle are ignored.
 */
package com.yandex.android.appmetrica.ndk.dwarf.line.opcode

import com.yandex.android.appmetrica.ndk.dwarf.line.LineTable
import com.yandex.android.appmetrica.ndk.io.BinaryReader
import kotlin.text.Charsets

internal object ExtendedOpcodeExecutor {

    fun executeExtended(reader: BinaryReader, context: LineTable, value: Int): Boolean {
        val opcode = ExtendedOpcodeLookup.fromValue(value)
        when (opcode) {
            ExtendedOpcode.END_SEQUENCE -> context.registers.endSequence = true
            ExtendedOpcode.SET_ADDRESS -> {
                // The address operand is addressSize bytes wide. opIndex resets to 0 because a new
                // address starts a fresh instruction.
                context.registers.address = reader.readLong(context.addressSize)
                context.registers.opIndex = 0
            }
            ExtendedOpcode.DEFINE_FILE -> with(context) {
                // Kotlin evaluates arguments left to right, so the reads follow the stream layout:
                // a UTF-8 string, then three ULEB128 values.
                addFile(
                    reader.readString(Charsets.UTF_8),
                    reader.readUleb128(),
                    reader.readUleb128(),
                    reader.readUleb128()
                )
            }
            ExtendedOpcode.SET_DISCRIMINATOR -> {
                context.registers.discriminator = reader.readUleb128().toLong()
            }
            else -> Unit
        }
        // Always returns false, so no opcode here signals a row. END_SEQUENCE only sets the
        // register flag.
        return false
    }
}
