package com.yandex.android.appmetrica.ndk.dwarf.line

/**
 * One row of the line table, taken from the registers when the program emits it. size runs to the
 * next row's address and stays 0 for the row that ends a sequence.
 */
class DwarfLineEntry(
    val address: Long,
    val line: Int,
    val column: Long,
    val opIndex: Long,
    val endSequence: Boolean,
    val fileIndex: Int,
) {
    var size: Long = 0
        internal set
}
