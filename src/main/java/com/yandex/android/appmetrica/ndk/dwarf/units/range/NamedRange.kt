/*
 * An address range tagged with a name provider. Ordering uses only start, while equality and
 * hashing use start and end and ignore the provider.
 */
package com.yandex.android.appmetrica.ndk.dwarf.units.range

import com.yandex.android.appmetrica.ndk.dwarf.NameProvider

data class NamedRange(private val nameProvider: NameProvider, val start: Long, val end: Long) :
    Comparable<NamedRange> {

    /**
     * Ranges with the same start compare as 0 even when their ends differ.
     */
    override fun compareTo(other: NamedRange) = when {
        start < other.start -> -1
        start == other.start -> 0
        else -> 1
    }

    /**
     * The provider is not compared, so two ranges with the same bounds are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as NamedRange

        if (start != other.start) return false
        if (end != other.end) return false

        return true
    }

    override fun hashCode(): Int {
        var result = start.hashCode()
        result = 31 * result + end.hashCode()
        return result
    }
}
