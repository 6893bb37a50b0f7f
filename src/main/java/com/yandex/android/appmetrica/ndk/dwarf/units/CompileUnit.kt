package com.yandex.android.appmetrica.ndk.dwarf.units

import com.yandex.android.appmetrica.ndk.SubProgram
import com.yandex.android.appmetrica.ndk.dwarf.DwarfFileContext

/**
 * Address ranges come either from the unit's range list or from its single low/high pair.
 */
class CompileUnit private constructor(
    val name: String,
    val ranges: List<Pair<Long, Long>>,
    val fileContext: DwarfFileContext,
    val header: UnitHeader,
    val lowPc: Long,
    private val highPc: Long,
    val stmtList: Long?
) {

    constructor(
        fileContext: DwarfFileContext,
        header: UnitHeader,
        entryData: CompileUnitAttributes,
        ranges: List<Pair<Long, Long>>
    ) : this(
        name = entryData.name,
        ranges = ranges,
        fileContext = fileContext,
        header = header,
        lowPc = entryData.lowPc,
        highPc = entryData.highPc,
        stmtList = entryData.stmtList,
    )

    // Mutable, for building from entry types
    val functions: MutableList<SubProgram> = mutableListOf()
    /**
     * Filled by the parser with the subprograms found under the unit entry, directly or inside
     * entries such as namespaces.
     */
    val children: MutableList<SubProgram> = mutableListOf()
}
