/*
 * Reads address range lists from a section at a given offset, applying base-address entries along
 * the way, and always restores the reader position afterward.
 */
package com.yandex.android.appmetrica.ndk.dwarf.units.range

import com.yandex.android.appmetrica.ndk.io.BinaryReader
import com.yandex.android.appmetrica.ndk.dwarf.NameProvider
import java.io.IOException

class RangeListReader(
    private val reader: BinaryReader,
    private val addressSize: Int,
    private val sectionOffset: Long
) {

    /**
     * The offset is relative to sectionOffset, and rangeBase is the starting base added to each
     * entry.
     */
    fun readRanges(offset: Long, nameProvider: NameProvider, rangeBase: Long): List<NamedRange> {
        val start = reader.position()
        try {
            val result = mutableListOf<NamedRange>()
            reader.seek(sectionOffset + offset)
            var base = rangeBase
            while (true) {
                // Each entry is two values, each addressSize bytes wide.
                val rawStart = reader.readLong(addressSize)
                val end = reader.readLong(addressSize)
                // A zero pair ends the list.
                if (rawStart == 0L && end == 0L) {
                    return result
                } else if (rawStart == -1L) {
                    // base address selection entry
                    base = end
                } else {
                    // Entry bounds are relative to the current base, so base 0x4000 with 0x10 to
                    // 0x20 gives 0x4010 to 0x4020.
                    result.add(NamedRange(nameProvider, base + rawStart, base + end))
                }
            }
        } catch (e: IOException) {
            // On a read failure the partial result is dropped and an empty list is returned.
            println("Could not properly resolve range entries $e")
        } finally {
            // This runs on both the normal return and the error path.
            reader.seek(start)
        }
        return listOf()
    }
}
