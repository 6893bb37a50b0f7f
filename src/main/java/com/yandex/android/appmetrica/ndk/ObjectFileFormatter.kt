/*
 * Renders a parsed object file as text: an opening line, the header, units and symbols, then a
 * closing line with no trailing separator.
 */
package com.yandex.android.appmetrica.ndk

object ObjectFileFormatter {
    fun format(sym: ParsedObjectFile): String {
        val builder = StringBuilder()
        builder.append("Object file").append(System.lineSeparator())
        SymbolFormatter.appendHeader(builder, sym)
        SymbolFormatter.appendUnits(builder, sym.units)
        SymbolFormatter.appendSymbols(builder, sym.symbols)
        builder.append("Object file end")
        return builder.toString()
    }
}
