package com.yandex.android.appmetrica.ndk.dwarf.units

import com.yandex.android.appmetrica.ndk.io.BinaryReader

fun BinaryReader.readHeader(sectionOffset: Long): UnitHeader {
    // Taken before the length field is read, so it is the unit's own offset inside .debug_info.
    val unitOffset = position() - sectionOffset
    val (wordSize, unitSize) = readUnitLength(this)
    // The unit length counts only the bytes after the length field itself.
    val unitEndOffset = position() + unitSize
    // Named arguments are evaluated in written order, which matches the on-disk field order.
    return UnitHeader(
        offset = unitOffset,
        length = unitSize,
        version = readInt(2),
        abbrevOffset = readLong(wordSize),
        addressSize = readInt(1),
        wordSize = wordSize,
        endOffset = unitEndOffset,
    )
}

// An initial length read as -1 (0xffffffff) marks a 64-bit unit,
// whose real length follows in the next 8 bytes.
private fun readUnitLength(r: BinaryReader): Pair<Int, Long> {
    val wordSize = 4
    val unitLength = r.readLong(wordSize)
    return when {
        unitLength == -1L -> 8 to r.readLong(8)
        else -> wordSize to unitLength
    }
}
