/*
 * Carries the attribute values read from a compile unit's entry.
 */
package com.yandex.android.appmetrica.ndk.dwarf.units

class CompileUnitAttributes(
    val name: String,
    val rangesSecOffset: Long?,
    val lowPc: Long,
    val highPc: Long,
    val stmtList: Long
)
