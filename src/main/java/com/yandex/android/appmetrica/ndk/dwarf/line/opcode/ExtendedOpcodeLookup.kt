/*
 * Converts a raw extended opcode number to its ExtendedOpcode entry through
 * opcodeByValue.getValue.
 */
package com.yandex.android.appmetrica.ndk.dwarf.line.opcode

internal object ExtendedOpcodeLookup {

    fun fromValue(value: Int): ExtendedOpcode {
        return ExtendedOpcode.opcodeByValue.getValue(value)
    }
}
