/*
 * Keeps ranges sorted by start; on a duplicate start, the last one wins.
 */
package com.yandex.android.appmetrica.ndk.dwarf.units.range

import java.util.TreeMap

class NamedRangeIndex(namedRanges: List<NamedRange>) {

    private val rangesByStart = namedRanges.map { it.start to it }.toMap(TreeMap())
}
