/*
 * Orders symbols by ascending name offset into the string table.
 */
package com.yandex.android.appmetrica.ndk.elf

internal class SymbolOffsetComparator : Comparator<ElfSymbol> {
    override fun compare(a: ElfSymbol, b: ElfSymbol): Int {
        return compareValues(a.nameOffset, b.nameOffset)
    }
}
