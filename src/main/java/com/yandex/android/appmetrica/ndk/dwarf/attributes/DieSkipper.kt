/*
 * Moves the reader past a DIE's attributes without decoding them, for entries whose values are not
 * needed. Each form consumes the same number of bytes as in AttributeReader, so after skipping,
 * the reader sits at the next entry. A width mismatch here would shift every read that follows.
 */
package com.yandex.android.appmetrica.ndk.dwarf.attributes

import com.yandex.android.appmetrica.ndk.io.BinaryReader
import com.yandex.android.appmetrica.ndk.dwarf.DwarfException
import com.yandex.android.appmetrica.ndk.dwarf.abbrev.AttributeSpec
import com.yandex.android.appmetrica.ndk.dwarf.abbrev.DWForm
import com.yandex.android.appmetrica.ndk.dwarf.units.UnitHeader
import kotlin.text.Charsets

internal class DieSkipper(
    private val reader: BinaryReader,
    private val cuHeader: UnitHeader
) {

    fun processAttributes(attributes: List<AttributeSpec>) {
        attributes.forEach { attribute ->
            processAttribute(attribute)
        }
    }

    /**
     * Forms with the same width share a branch. FLAG_PRESENT stores no bytes, so it and any other
     * unlisted form fall to the else branch and move nothing.
     */
    private fun processAttribute(attribute: AttributeSpec) {
        when (attribute.form) {
            DWForm.ADDR -> reader.readUnsigned(cuHeader.addressSize)
            DWForm.BLOCK1 -> reader.readBlock(Byte.SIZE_BYTES)
            DWForm.BLOCK2 -> reader.readBlock(2 * Byte.SIZE_BYTES)
            DWForm.BLOCK4 -> reader.readBlock(4 * Byte.SIZE_BYTES)
            DWForm.BLOCK,
            DWForm.EXPRLOC -> reader.readUleb128Block()
            DWForm.DATA1,
            DWForm.REF1,
            DWForm.FLAG -> reader.readBytes(Byte.SIZE_BYTES)
            DWForm.DATA2,
            DWForm.REF2 -> reader.readBytes(2 * Byte.SIZE_BYTES)
            DWForm.DATA4,
            DWForm.REF4 -> reader.readBytes(4 * Byte.SIZE_BYTES)
            DWForm.DATA8,
            DWForm.REF8,
            DWForm.REF_SIG8 -> reader.readBytes(Long.SIZE_BYTES)
            DWForm.SDATA -> reader.readSignedLeb128()
            DWForm.UDATA,
            DWForm.REF_UDATA -> reader.readUnsignedLeb128()
            DWForm.STRING -> reader.readString(Charsets.UTF_8)
            // Both are offsets into other sections and are stored in wordSize bytes.
            DWForm.STRP,
            DWForm.SEC_OFFSET -> reader.readBytes(cuHeader.wordSize)
            // The width depends on the unit version, as it does in AttributeReader.
            DWForm.REF_ADDR -> reader.readBytes(ReferenceSizeHelper.getOffsetSize(cuHeader))
            DWForm.UNKNOWN -> throw DwarfException("Unsupported attribute form")
            else -> Unit
        }
    }
}
