/*
 * Turns parsed object file data into ySYM text records written to a StringBuilder that the caller
 * supplies. appendHeader writes the identity lines. appendUnits walks each compile unit through
 * its ranges, files, line rows, functions and their inlines. appendSymbols adds the function
 * symbols. Every record passes through appendRecord, so each is one line of space-joined fields,
 * and the caller's order of calls sets the order of the output.
 */
package com.yandex.android.appmetrica.ndk

import com.yandex.android.appmetrica.ndk.dwarf.NameProvider
import com.yandex.android.appmetrica.ndk.elf.ElfSymbol

/**
 * Writes the ySYM records, one a line, fields split by spaces, addresses and sizes in hex.
 */
internal object SymbolFormatter {

    fun appendHeader(builder: StringBuilder, sym: ParsedObjectFile) {
        builder.appendRecord("Identifier", sym.identifier)
        builder.appendRecord("Architecture", sym.architecture)
    }

    fun appendUnits(builder: StringBuilder, units: List<CompileUnit>) {
        for (unit in units) {
            builder.appendRecord("Compile unit", unit.name)
            builder.appendRanges(unit.ranges)
            // A File record carries its list index; Line records refer back to it by fileIndex and
            // Inline records by filePathId.
            unit.files.forEachIndexed { index, file -> builder.appendRecord("File", index, file) }
            for (line in unit.lines) {
                builder.appendRecord(
                    "Line", hex(line.address), hex(line.size), line.fileIndex, line.line, line.column
                )
            }
            for (function in unit.subPrograms) {
                builder.appendRecord("Function", nameOf(function.name))
                builder.appendRanges(function.ranges)
                for (inline in function.getInlines()) {
                    builder.appendRecord(
                        "Inline", inline.kind, nameOf(inline.name), inline.callLocation.filePathId,
                        inline.callLocation.line, inline.callLocation.column
                    )
                    // These Range records follow their Inline record, so each range belongs to the
                    // nearest Function or Inline record above it.
                    builder.appendRanges(inline.ranges)
                }
            }
            builder.appendRecord("Compile unit end")
        }
    }

    fun appendSymbols(builder: StringBuilder, symbols: List<ElfSymbol>) {
        // Undefined symbols, such as imports, are dropped, and so is every non-function symbol.
        for (symbol in symbols.filter { it.isFunction && !it.isUndefined }) {
            builder.appendRecord("Symbol", hex(symbol.value), hex(symbol.size), symbol.nameString)
        }
    }

    private fun StringBuilder.appendRanges(ranges: List<Pair<Long, Long>>) {
        for ((start, end) in ranges) {
            appendRecord("Range", hex(start), hex(end))
        }
    }

    private fun StringBuilder.appendRecord(vararg fields: Any) {
        // The separator comes from the running platform, so the line endings differ between hosts.
        append(fields.joinToString(" ")).append(System.lineSeparator())
    }

    /**
     * A name that never resolves prints as the placeholder rather than "null".
     */
    private fun nameOf(name: NameProvider) = name.getName() ?: "<unknown>"

    /**
     * The value is treated as unsigned and printed in lowercase with no prefix or padding: 0x1100
     * gives "1100" and -1 gives "ffffffffffffffff".
     */
    private fun hex(value: Long) = java.lang.Long.toHexString(value)
}
