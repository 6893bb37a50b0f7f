/*
 * Accumulates symbols and compile units in insertion order beside fixed identifiers, then build
 * snapshots them into a ParsedObjectFile.
 */
package com.yandex.android.appmetrica.ndk

import com.yandex.android.appmetrica.ndk.elf.ElfSymbol

class ObjectFileBuilder(
    val identifier: String,
    val codeId: String,
    val architecture: String,
) {
    private val symbolList: MutableList<ElfSymbol> = ArrayList()
    private val unitList: MutableList<CompileUnit> = ArrayList()

    /**
     * Returns a copy, so callers cannot change the builder's list.
     */
    fun getSymbols(): List<ElfSymbol> {
        return symbolList.toList()
    }

    fun getUnits(): List<CompileUnit> {
        return unitList.toList()
    }

    /**
     * Returns this so that additions can be chained.
     */
    fun addSymbol(symbol: ElfSymbol): ObjectFileBuilder {
        symbolList += symbol
        return this
    }

    fun addUnit(unit: CompileUnit): ObjectFileBuilder {
        unitList += unit
        return this
    }

    fun build(): ParsedObjectFile {
        return ParsedObjectFile(this)
    }
}
