/*
 * Holds a unit's parsed header: its offsets, version, abbreviation table offset and sizes.
 */
package com.yandex.android.appmetrica.ndk.dwarf.units

class UnitHeader (
    val offset: Long,
    private val length: Long,
    val version: Int,
    val abbrevOffset: Long,
    val addressSize: Int,
    val wordSize: Int,
    private val endOffset: Long
)
