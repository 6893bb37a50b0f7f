package com.yandex.android.appmetrica.ndk.dwarf.line.opcode

/**
 * The standard opcodes of DWARF 2 to 4 line programs.
 */
internal enum class StandardOpcode(val value: Int) {
    COPY(1),
    ADVANCE_PC(2),
    ADVANCE_LINE(3),
    SET_FILE(4),
    SET_COLUMN(5),
    NEGATE_STATEMENT(6),
    SET_BASIC_BLOCK(7),
    CONST_ADD_PC(8),
    FIXED_ADVANCE_PC(9),
    SET_PROLOGUE_END(10),
    SET_EPILOGUE_BEGIN(11),
    SET_ISA(12);

    /**
     * Only COPY appends a row among the standard opcodes.
     */
    fun isNewRow(): Boolean = this == COPY

    companion object {
        val opcodeByValue = values().associateBy { it.value }
    }
}
