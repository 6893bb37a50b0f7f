/*
 * Gathers a compile unit's top-level attributes (name, low and high pc, line-table offset and
 * ranges offset) from visitor callbacks and turns them into CompileUnitAttributes. Values arrive
 * either as longs or as byte blocks decoded by the ReferenceBytesConverter. build must run after
 * every attribute has been visited, because it settles high_pc according to the form it came in.
 */
package com.yandex.android.appmetrica.ndk.dwarf.die

import com.yandex.android.appmetrica.ndk.dwarf.ReferenceBytesConverter
import com.yandex.android.appmetrica.ndk.dwarf.abbrev.DWAttribute
import com.yandex.android.appmetrica.ndk.dwarf.abbrev.DWForm
import com.yandex.android.appmetrica.ndk.dwarf.units.CompileUnitAttributes

class CompileUnitBuilder(
    private val referenceBytesConverter: ReferenceBytesConverter
) : AttributeVisitor {

    private var name: String = ""
    private var lowPc: Long = 0
    private var highPc: Long = -1
    private var highPcIsAbsolute: Boolean = false
    private var stmtList: Long = 0
    /**
     * Null means the unit had no ranges attribute; unlike the other fields it has no numeric
     * default.
     */
    private var ranges: Long? = null

    override fun build(): CompileUnitAttributes {
        // A high_pc given as a block is an offset from low_pc
        if (!highPcIsAbsolute) {
            // For example, low_pc 0x1000 with a block high_pc of 0x200 gives 0x1200.
            highPc += lowPc
        }
        return CompileUnitAttributes(
            name = name,
            rangesSecOffset = ranges,
            lowPc = lowPc,
            highPc = highPc,
            stmtList = stmtList
        )
    }

    override fun visitBlock(attribute: DWAttribute, form: DWForm, value: ByteArray) {
        when (attribute) {
            DWAttribute.HIGH_PC -> {
                highPc = referenceBytesConverter.convert(value)
                highPcIsAbsolute = false
            }
            DWAttribute.STMT_LIST -> stmtList = referenceBytesConverter.convert(value)
            else -> {
            }
        }
    }

    override fun visitLong(attribute: DWAttribute, value: Long) {
        when (attribute) {
            DWAttribute.HIGH_PC -> {
                highPc = value
                // A long high_pc is taken as an absolute address, and build leaves it unchanged.
                highPcIsAbsolute = true
            }
            DWAttribute.LOW_PC -> lowPc = value
            DWAttribute.RANGES -> ranges = value
            DWAttribute.STMT_LIST -> stmtList = value
            else -> {
            }
        }
    }

    override fun visitString(attribute: DWAttribute, value: String) {
        when (attribute) {
            DWAttribute.NAME -> name = value
            else -> {
            }
        }
    }

}
