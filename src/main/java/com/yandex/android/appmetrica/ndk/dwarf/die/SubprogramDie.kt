/*
 * Turns a parsed subprogram DIE into a SubProgram that holds a name and its address ranges. The
 * ranges come from low and high PC when both are set, otherwise from a range list, otherwise they
 * are left empty.
 */
package com.yandex.android.appmetrica.ndk.dwarf.die

import com.yandex.android.appmetrica.ndk.SubProgram
import com.yandex.android.appmetrica.ndk.dwarf.units.CompileUnit
import com.yandex.android.appmetrica.ndk.dwarf.units.range.RangeListReader

internal class SubprogramDie(
    position: Long,
    private val cuContext: CompileUnit,
    private val namedRangesResolver: RangeListReader
) : AbstractDie(position, cuContext) {

    fun buildSubProgram(): SubProgram {
        // The linkage name is used in place of the plain name when it is present.
        val nameProvider = createNameProvider(linkageName ?: name)
        return when {
            lowPc >= 0 && highPc >= 0 -> {
                // A high PC that is not an address is an offset from the low PC
                if (!highPcIsAddress) {
                    // For example, a lowPc of 0x1000 and an offset of 0x20 give a highPc of
                    // 0x1020. Because the field is rewritten, a second call would add lowPc again.
                    highPc = highPc + lowPc
                }
                SubProgram(
                    nameProvider,
                    listOf(
                        Pair(
                            lowPc,
                            highPc
                        )
                    )
                )
            }
            // The unit's lowPc is passed as the base address for the range list entries.
            rangesOffset >= 0 -> SubProgram(
                nameProvider,
                namedRangesResolver.readRanges(rangesOffset, nameProvider, cuContext.lowPc)
                    .map { Pair(it.start, it.end) }
            )
            else -> SubProgram(nameProvider, emptyList())
        }
    }

    override fun build() = buildSubProgram()
}
