package com.yandex.android.appmetrica.ndk.dwarf.abbrev

/**
 * The DW_AT values the parser reads; every other attribute is UNKNOWN.
 */
enum class DWAttribute(val value: Int) {
    NAME(0x03),
    STMT_LIST(0x10),
    LOW_PC(0x11),
    HIGH_PC(0x12),
    INLINE(0x20),
    ABSTRACT_ORIGIN(0x31),
    DECLARATION(0x3c),
    SPECIFICATION(0x47),
    RANGES(0x55),
    CALL_COLUMN(0x57),
    CALL_FILE(0x58),
    CALL_LINE(0x59),
    LINKAGE_NAME(0x6e),
    UNKNOWN(-1);

    companion object {
        val attributeByValue = values().associateBy { it.value }
    }
}
