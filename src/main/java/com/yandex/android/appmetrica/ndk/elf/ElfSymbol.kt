/*
 * A symbol table entry whose name is set later in nameString, which data-class equality ignores;
 * an info of 0x12 has low bits 2, so it marks a function.
 */
package com.yandex.android.appmetrica.ndk.elf

data class ElfSymbol(
    val nameOffset: Int,
    val value: Long,
    val size: Long,
    private val info: Byte,
    private val other: Byte,
    private val sectionTableIndex: Short,
) {

    val isFunction: Boolean
        get() = (info.toInt() and 0xF) == 2

    val isUndefined: Boolean
        get() = sectionTableIndex.toInt() == 0

    lateinit var nameString: String
}
