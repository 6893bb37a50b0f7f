/*
 * Gives each DWARF attribute form code an enum constant. Lookups go through formByValue, and
 * UNKNOWN's -1 matches no code stored in a file.
 */
package com.yandex.android.appmetrica.ndk.dwarf.abbrev

/**
 * DW_FORM values of DWARF 2 to 4; every other form is UNKNOWN.
 */
enum class DWForm(val value: Int) {
    ADDR(0x01),
    BLOCK2(0x03),
    BLOCK4(0x04),
    DATA2(0x05),
    DATA4(0x06),
    DATA8(0x07),
    STRING(0x08),
    BLOCK(0x09),
    BLOCK1(0x0a),
    DATA1(0x0b),
    FLAG(0x0c),
    SDATA(0x0d),
    STRP(0x0e),
    UDATA(0x0f),
    REF_ADDR(0x10),
    REF1(0x11),
    REF2(0x12),
    REF4(0x13),
    REF8(0x14),
    REF_UDATA(0x15),
    SEC_OFFSET(0x17),
    EXPRLOC(0x18),
    FLAG_PRESENT(0x19),
    REF_SIG8(0x20),
    UNKNOWN(-1);

    companion object {
        /**
         * Every value is distinct, so each code maps to exactly one constant.
         */
        val formByValue = values().associateBy { it.value }
    }
}
