/*
 * Parses the compile units of the debug info section into CompileUnit objects, with one
 * BinaryReader whose position carries the parse forward. For each unit, the header is read and its
 * abbreviation table is loaded. The unit entry's attributes and address ranges are read next, and
 * then its entry tree is walked recursively. Subprogram entries become SubProgram values that are
 * added to the unit's children, and inlined subroutines are attached to the nearest enclosing
 * subprogram. Range lists are read by seeking elsewhere in the file, so that reader puts the
 * position back before the entry walk continues.
 */
package com.yandex.android.appmetrica.ndk.dwarf.units

import com.yandex.android.appmetrica.ndk.InlinedFunction
import com.yandex.android.appmetrica.ndk.SubProgram
import com.yandex.android.appmetrica.ndk.dwarf.DwarfException
import com.yandex.android.appmetrica.ndk.dwarf.DwarfFileContext
import com.yandex.android.appmetrica.ndk.dwarf.abbrev.AbbrevEntry
import com.yandex.android.appmetrica.ndk.dwarf.abbrev.AbbrevTableLoader
import com.yandex.android.appmetrica.ndk.dwarf.abbrev.AttributeSpec
import com.yandex.android.appmetrica.ndk.dwarf.abbrev.DWTag
import com.yandex.android.appmetrica.ndk.dwarf.die.CompileUnitBuilder
import com.yandex.android.appmetrica.ndk.dwarf.die.InlinedSubroutineDie
import com.yandex.android.appmetrica.ndk.dwarf.die.SubprogramDie
import com.yandex.android.appmetrica.ndk.dwarf.attributes.AttributeReader
import com.yandex.android.appmetrica.ndk.dwarf.attributes.DieSkipper
import com.yandex.android.appmetrica.ndk.dwarf.units.range.RangeListReader
import com.yandex.android.appmetrica.ndk.io.BinaryReader
import java.io.IOException

private typealias Attribute = AttributeSpec

/**
 * Each readUnit call must leave the reader exactly at the start of the next unit, because the loop
 * stops only when the position equals the section end.
 */
fun BinaryReader.readUnits(ctx: DwarfFileContext): List<CompileUnit> {
    val infoSec = ctx.sections.debugInfo
    seek(infoSec.offset)
    val endAddress = infoSec.offset + infoSec.size
    val units = mutableListOf<CompileUnit>()
    while (position() != endAddress) {
        units.add(readUnit(ctx))
    }
    return units
}

/**
 * Precondition: reader is set to beginning of compile unit
 */
fun BinaryReader.readUnit(ctx: DwarfFileContext): CompileUnit {
    val header = readHeader(ctx.sections.debugInfo.offset)
    // The header's abbrevOffset is relative to the abbreviation section, so the section's base
    // offset is added to get the table's file position.
    val abbrevs = AbbrevTableLoader.readAbbrevTableAt(this, ctx.sections.debugAbbrev.offset + header.abbrevOffset)
    return readUnitWithAbbrevs(ctx, header, abbrevs)
}

private fun BinaryReader.readUnitWithAbbrevs(
    ctx: DwarfFileContext,
    header: UnitHeader,
    abbrevs: Map<Int, AbbrevEntry>,
): CompileUnit {
    // The unit's first entry is the unit entry itself, and its code selects which attribute layout
    // is read for it.
    val abbrevNumber = readUleb128()
    val compileUnitEntry = abbrevs[abbrevNumber]
        ?: throw DwarfException("Unrecognized abbreviations code: $abbrevNumber")
    val unit = readUnitWithRanges(ctx, header, compileUnitEntry.attributes)
    if (compileUnitEntry.hasChildren) {
        val functions = readDies(unit, abbrevs)
        // Subprograms under the unit entry, directly or inside entries such as namespaces, become
        // the unit's children.
        unit.children.addAll(functions)
    }
    return unit
}

private fun BinaryReader.readUnitWithRanges(
    ctx: DwarfFileContext,
    header: UnitHeader,
    attributes: List<Attribute>,
): CompileUnit {
    val rawBuilder = CompileUnitBuilder(ctx.referenceBytesConverter)
    val attReader = AttributeReader(this, header, ctx.referenceBytesConverter, rawBuilder, ctx.sections.debugStr.offset)
    val unit = attReader.readAttributes(attributes) as CompileUnitAttributes

    // Without a ranges attribute, or if no list comes back, the unit covers the single span lowPc
    // to highPc. When the attribute is present, the ranges section must exist, because its offset
    // is taken with !!.
    val ranges = unit.rangesSecOffset?.let { offset ->
        readRangeList(
            header.addressSize,
            ctx.sections.debugRanges!!.offset,
            offset,
            unit.lowPc
        ) ?: listOf(unit.lowPc to unit.highPc)
    } ?: listOf(unit.lowPc to unit.highPc)
    return CompileUnit(ctx, header, unit, ranges)
}

/**
 * NB: "offset" in this function is always offset of die. Offsets inside it usually referred
 * as "secOffsetXXX"
 *
 * Precondition: reader is set to immediately after previous DIE
 */
private fun BinaryReader.readDies(
    cu: CompileUnit,
    abbrevs: Map<Int, AbbrevEntry>,
    depth: Int = 0,
    enclosingFunc: SubProgram? = null,
): List<SubProgram> {
    val allFuncs = mutableListOf<SubProgram>()
    val secOffset = cu.fileContext.sections.debugInfo.offset
    while (true) {
        // This is taken before the abbreviation code is read, so it is this entry's own offset
        // from the start of the debug info section.
        val offset = position() - secOffset
        val abbrevNumber = readUleb128()
        // Code 0 is the null entry that closes the current sibling list, ending this level of
        // recursion.
        if (abbrevNumber <= 0) return allFuncs
        val abbrevEntry = abbrevs[abbrevNumber]
            ?: throw DwarfException("Unrecognized abbreviations code: $abbrevNumber")
        when (abbrevEntry.tag) {
            DWTag.SUBPROGRAM -> {
                val attributes = abbrevEntry.attributes
                val fn = readFunction(cu, offset, attributes)
                allFuncs.add(fn)
                if (abbrevEntry.hasChildren) {
                    // The function's body is walked with depth 1 and fn as the enclosing function,
                    // so inlines found inside it are added to fn.
                    readDies(cu, abbrevs, 1, fn)
                }
            }
            DWTag.INLINED_SUBROUTINE -> {
                // Depth counts inline nesting: an inline directly inside a function gets 1, and
                // one nested inside that inline gets 2. At unit level enclosingFunc is null, so
                // the inline is read but attached to nothing.
                val inline =
                    readInlinedSubroutine(cu, offset, abbrevEntry.attributes, depth)
                enclosingFunc?.addInline(inline)
                if (abbrevEntry.hasChildren) {
                    readDies(cu, abbrevs, depth + 1, enclosingFunc)
                }
            }
            else -> {
                // Other tags have their attributes skipped. Their children are still walked at the
                // same depth, so inlines and subprograms nested inside them (in a namespace, say)
                // are not lost.
                skipDie(cu, abbrevEntry.attributes)
                if (abbrevEntry.hasChildren) {
                    allFuncs.addAll(readDies(cu, abbrevs, depth, enclosingFunc))
                }
            }
        }
    }
}

/**
 * Precondition: reader is set to attributes
 */
private fun BinaryReader.readFunction(
    cu: CompileUnit,
    secOffset: Long,
    attributes: List<Attribute>,
): SubProgram {
    // A missing ranges section gives a base offset of 0L. The attribute reader then fills the
    // SubprogramDie from the attribute list, and the cast expects the result to be a SubProgram.
    val rangeListReader = RangeListReader(
        this,
        cu.header.addressSize,
        cu.fileContext.sections.debugRanges?.offset ?: 0L
    )
    val subProgramDie = SubprogramDie(secOffset, cu, rangeListReader)
    val attReader =
        AttributeReader(this, cu.header, cu.fileContext.referenceBytesConverter, subProgramDie, cu.fileContext.sections.debugStr.offset)
    return attReader.readAttributes(attributes) as SubProgram
}

private fun BinaryReader.readInlinedSubroutine(
    cu: CompileUnit,
    secOffset: Long,
    attributes: List<Attribute>,
    depth: Int,
): InlinedFunction {
    val rangeListReader = RangeListReader(
        this,
        cu.header.addressSize,
        cu.fileContext.sections.debugRanges?.offset ?: 0L
    )
    val subProgramDie = InlinedSubroutineDie(secOffset, cu, rangeListReader, depth)
    val attReader =
        AttributeReader(this, cu.header, cu.fileContext.referenceBytesConverter, subProgramDie, cu.fileContext.sections.debugStr.offset)
    return attReader.readAttributes(attributes) as InlinedFunction
}

/**
 * Moves the reader past the entry's attribute values without building anything, so the next entry
 * can be read.
 */
private fun BinaryReader.skipDie(cu: CompileUnit, attributes: List<Attribute>) {
    DieSkipper(this, cu.header).processAttributes(attributes)
}

/**
 * Restores the reader position when done; on a read error returns the entries read so far.
 */
private fun BinaryReader.readRangeList(
    addressSize: Int,
    rangesOffset: Long,
    secOffsetRanges: Long?,
    baseAddress: Long
): List<Pair<Long, Long>>? {
    // A null offset means there is no list, and it yields an empty list rather than null.
    secOffsetRanges ?: return emptyList()
    var cAddress = baseAddress
    val savedPosition = position()
    val entries = mutableListOf<Pair<Long, Long>>()
    try {
        seek(rangesOffset + secOffsetRanges)
        while (true) {
            // Each entry is a pair of addressSize-wide offsets from the current base address. For
            // example, base 0x1000 with entry (0x10, 0x20) gives 0x1010 to 0x1020, and after (-1,
            // 0x2000) the same entry gives 0x2010 to 0x2020.
            val first = readLong(addressSize)
            val second = readLong(addressSize)
            when {
                first == 0L && second == 0L -> return entries
                // -1 selects a new base address
                first == -1L -> cAddress = second
                else -> entries.add(cAddress + first to cAddress + second)
            }
        }
    } catch (e: IOException) {
        println("Could not properly resolve range entries $e")
        return entries
    } finally {
        // This runs on every exit path, so the caller resumes reading the unit's entries where it
        // left off.
        seek(savedPosition)
    }
}
