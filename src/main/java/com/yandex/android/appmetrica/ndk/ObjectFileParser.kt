/*
 * Checks that the path is a regular file, runs the ELF parser with a collector, and builds the
 * collected result.
 */
package com.yandex.android.appmetrica.ndk

import com.yandex.android.appmetrica.ndk.elf.ElfParser
import java.io.File

class ObjectFileParser {
    fun parse(binFile: File): ParsedObjectFile {
        require(binFile.isFile) { "Invalid object file: $binFile" }

        val collector = ElfDataCollector()
        ElfParser.parse(binFile, collector)
        return collector.builder.build()
    }
}
