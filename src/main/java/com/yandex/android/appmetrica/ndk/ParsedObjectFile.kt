/*
 * Read-only snapshot of a builder; its lists are copied at construction, so later builder
 * additions do not appear here.
 */
package com.yandex.android.appmetrica.ndk

import com.yandex.android.appmetrica.ndk.elf.ElfSymbol

class ParsedObjectFile(builder: ObjectFileBuilder) {
    val identifier: String = builder.identifier
    val symbols: List<ElfSymbol> = builder.getSymbols()
    val units: List<CompileUnit> = builder.getUnits()
    private val codeId: String = builder.codeId
    val architecture: String = builder.architecture
}
