/*
 * Builds an InlinedFunction from an inlined-subroutine entry. It records the call site's file,
 * line and column, and inherits name, pc and ranges handling from AbstractDie. build picks the
 * name (linkage name first), turns it into a provider, then chooses the address ranges from
 * whichever attributes were seen. Ranges come from a single low/high pc pair, from a range list
 * read through RangeListReader, or they stay empty.
 */
package com.yandex.android.appmetrica.ndk.dwarf.die

import com.yandex.android.appmetrica.ndk.CallLocation
import com.yandex.android.appmetrica.ndk.InlinedFunction
import com.yandex.android.appmetrica.ndk.dwarf.abbrev.DWAttribute
import com.yandex.android.appmetrica.ndk.dwarf.abbrev.DWForm
import com.yandex.android.appmetrica.ndk.dwarf.units.CompileUnit
import com.yandex.android.appmetrica.ndk.dwarf.units.range.RangeListReader

class InlinedSubroutineDie(
    offset: Long,
    private val cuContext: CompileUnit,
    private val namedRangesResolver: RangeListReader,
    private val kind: Int
) : AbstractDie(offset, cuContext) {

    private var callFile: Long = 0L
    private var callLine: Long = 0L
    private var callColumn: Long = 0L

    override fun build(): InlinedFunction {
        // The linkage name is preferred. A null here makes createNameProvider fall back to the
        // specification and abstract origin lookups.
        val tempName = linkageName ?: name
        val nameProvider = createNameProvider(tempName)
        val callLocation = CallLocation(
            filePathId = callFile,
            line = callLine,
            column = callColumn
        )
        // Both bounds must have been visited, since each starts at -1; a pair takes priority over
        // a ranges offset.
        if (lowPc >= 0 && highPc >= 0) {
            // A high_pc given as a block is an offset from low_pc
            if (!highPcIsAddress) {
                // For example, low_pc 0x2000 with a block high_pc of 0x10 gives the single range
                // 0x2000 to 0x2010.
                highPc += lowPc
            }
            return InlinedFunction(
                name = nameProvider,
                kind = kind,
                callLocation = callLocation,
                ranges = listOf(lowPc to highPc)
            )
        } else if (rangesOffset >= 0) {
            // The compile unit's lowPc is passed as the base for the range list read at this
            // offset.
            val ranges =
                namedRangesResolver.readRanges(rangesOffset, nameProvider, cuContext.lowPc)
            return InlinedFunction(
                name = nameProvider,
                kind = kind,
                callLocation = callLocation,
                ranges = ranges.map { it.start to it.end }
            )
        } else {
            // Without pc bounds or a ranges offset, the function is still returned, with only its
            // name and call location.
            return InlinedFunction(
                name = nameProvider,
                kind = kind,
                callLocation = callLocation,
                ranges = emptyList()
            )
        }
    }

    /**
     * Call file, line and column are converted from byte blocks here; any other block attribute
     * goes to AbstractDie, which handles high_pc and inline.
     */
    override fun visitBlock(attribute: DWAttribute, form: DWForm, value: ByteArray) {
        when (attribute) {
            DWAttribute.CALL_COLUMN -> {
                callColumn = cuContext.fileContext.referenceBytesConverter.convert(value)
            }
            DWAttribute.CALL_FILE -> callFile =
                cuContext.fileContext.referenceBytesConverter.convert(value)
            DWAttribute.CALL_LINE -> {
                callLine = cuContext.fileContext.referenceBytesConverter.convert(value)
            }
            else ->
                super.visitBlock(attribute, form, value)
        }
    }

}
