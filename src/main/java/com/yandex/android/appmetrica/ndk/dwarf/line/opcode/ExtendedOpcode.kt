package com.yandex.android.appmetrica.ndk.dwarf.line.opcode

/**
 * The extended opcodes of DWARF 2 to 4 line programs.
 */
internal enum class ExtendedOpcode(val value: Int) {
    END_SEQUENCE(1),
    SET_ADDRESS(2),
    DEFINE_FILE(3),
    SET_DISCRIMINATOR(4);

    companion object {
        val opcodeByValue = values().associateBy { it.value }
    }
}
