/*
 * Holds one compile unit's name, ranges, source files, lines and subprograms.
 */
package com.yandex.android.appmetrica.ndk

data class CompileUnit(
    val name: String,
    val ranges: List<Pair<Long, Long>>,
    val files: List<String>,
    val lines: List<DebugLine>,
    val subPrograms: List<SubProgram>,
)
