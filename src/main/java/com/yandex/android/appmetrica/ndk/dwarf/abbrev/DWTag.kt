package com.yandex.android.appmetrica.ndk.dwarf.abbrev

/**
 * The DW_TAG values the parser acts on; every other tag is UNKNOWN.
 */
enum class DWTag(val value: Int) {
    INLINED_SUBROUTINE(0x1d),
    SUBPROGRAM(0x2e),
    UNKNOWN(-1);

    companion object {
        val tagByValue = values().associateBy { it.value }
    }
}
