/*
 * Converts a raw standard opcode number to its StandardOpcode entry through
 * opcodeByValue.getValue.
 */
package com.yandex.android.appmetrica.ndk.dwarf.line.opcode

internal object StandardOpcodeLookup {

    fun fromValue(value: Int): StandardOpcode {
        return StandardOpcode.opcodeByValue.getValue(value)
    }
}
