/*
 * Decodes a DIE's attribute values from the current reader position, one spec at a time in the
 * order given, and passes each value to an AttributeVisitor, which builds the result. Each spec's
 * DWARF form decides how many bytes are read and which visitor call is used. Addresses, LEB128
 * constants, flags and references arrive as longs. Fixed-size data and blocks arrive as raw bytes
 * tagged with their form. Strings are read inline or through the string section at stringBase. The
 * reader only moves forward, since string lookups restore it, so the specs must match the bytes
 * exactly or every later attribute is misread.
 */
package com.yandex.android.appmetrica.ndk.dwarf.attributes

import com.yandex.android.appmetrica.ndk.io.BinaryReader
import com.yandex.android.appmetrica.ndk.dwarf.DwarfException
import com.yandex.android.appmetrica.ndk.dwarf.ReferenceBytesConverter
import com.yandex.android.appmetrica.ndk.dwarf.abbrev.AttributeSpec
import com.yandex.android.appmetrica.ndk.dwarf.abbrev.DWForm
import com.yandex.android.appmetrica.ndk.dwarf.die.AttributeVisitor
import com.yandex.android.appmetrica.ndk.dwarf.units.UnitHeader
import kotlin.text.Charsets

/**
 * Holds one unit's header, which gives the address and offset widths and the unit offset that
 * turns unit-relative references into section-relative ones.
 */
internal class AttributeReader(
    private val reader: BinaryReader,
    private val cuHeader: UnitHeader,
    private val refConverter: ReferenceBytesConverter,
    private val attributeProcessor: AttributeVisitor,
    private val stringBase: Long
) {

    /**
     * Returns whatever the visitor builds once every attribute has been fed to it; an empty list
     * reads no bytes and just builds.
     */
    fun readAttributes(attributes: List<AttributeSpec>): Any? {
        attributes.forEach { attribute ->
            readAttribute(attribute)
        }
        return attributeProcessor.build()
    }

    private fun readAttribute(attribute: AttributeSpec) {
        when (attribute.form) {
            // Addresses are as wide as the unit's addressSize, for example 8 bytes on a 64-bit
            // target.
            DWForm.ADDR -> attributeProcessor.visitLong(
                attribute.attribute,
                reader.readUnsigned(cuHeader.addressSize)
            )
            DWForm.BLOCK -> attributeProcessor.visitBlock(
                attribute.attribute,
                attribute.form,
                reader.readUleb128Block()
            )
            // Each fixed-prefix block form passes its DWARF length-prefix width, which is 1, 2 or
            // 4 bytes.
            DWForm.BLOCK1 -> attributeProcessor.visitBlock(
                attribute.attribute,
                attribute.form,
                reader.readBlock(Byte.SIZE_BYTES)
            )
            DWForm.BLOCK2 -> attributeProcessor.visitBlock(
                attribute.attribute,
                attribute.form,
                reader.readBlock(2 * Byte.SIZE_BYTES)
            )
            DWForm.BLOCK4 -> attributeProcessor.visitBlock(
                attribute.attribute,
                attribute.form,
                reader.readBlock(4 * Byte.SIZE_BYTES)
            )
            // Fixed-size constants are passed as raw bytes together with their form, so the
            // visitor decides how to interpret them.
            DWForm.DATA1 -> attributeProcessor.visitBlock(
                attribute.attribute,
                attribute.form,
                reader.readBytes(Byte.SIZE_BYTES)
            )
            DWForm.DATA2 -> attributeProcessor.visitBlock(
                attribute.attribute,
                attribute.form,
                reader.readBytes(2 * Byte.SIZE_BYTES)
            )
            DWForm.DATA4 -> attributeProcessor.visitBlock(
                attribute.attribute,
                attribute.form,
                reader.readBytes(4 * Byte.SIZE_BYTES)
            )
            DWForm.DATA8 -> attributeProcessor.visitBlock(
                attribute.attribute,
                attribute.form,
                reader.readBytes(Long.SIZE_BYTES)
            )
            DWForm.SDATA -> attributeProcessor.visitLong(
                attribute.attribute,
                reader.readSignedLeb128()
            )
            DWForm.UDATA -> attributeProcessor.visitLong(
                attribute.attribute,
                reader.readUnsignedLeb128()
            )
            DWForm.STRING -> attributeProcessor.visitString(
                attribute.attribute,
                reader.readString(Charsets.UTF_8)
            )
            // A flag is one byte, read as an unsigned value from 0 to 255.
            DWForm.FLAG -> attributeProcessor.visitLong(
                attribute.attribute,
                reader.readUnsigned(Byte.SIZE_BYTES)
            )
            // FLAG_PRESENT stores no bytes in the entry, so the reader does not move and the
            // attribute is reported as 1.
            DWForm.FLAG_PRESENT -> attributeProcessor.visitLong(
                attribute.attribute,
                1L
            )
            // The offset into the string section is wordSize bytes wide, and the string itself is
            // read at stringBase plus that offset.
            DWForm.STRP -> attributeProcessor.visitString(
                attribute.attribute,
                StringReferenceHelper.readString(reader, cuHeader.wordSize, stringBase)
            )
            // This is a unit-relative reference, and adding the unit's offset makes it
            // section-relative: a converted value of 0x40 in a unit at 0x1000 becomes 0x1040.
            DWForm.REF1 -> attributeProcessor.visitLong(
                attribute.attribute,
                refConverter.convert(reader.readBytes(Byte.SIZE_BYTES)) + cuHeader.offset
            )
            DWForm.REF2 -> attributeProcessor.visitLong(
                attribute.attribute,
                refConverter.convert(reader.readBytes(2 * Byte.SIZE_BYTES)) + cuHeader.offset
            )
            DWForm.REF4 -> attributeProcessor.visitLong(
                attribute.attribute,
                refConverter.convert(reader.readBytes(4 * Byte.SIZE_BYTES)) + cuHeader.offset
            )
            DWForm.REF8 -> attributeProcessor.visitLong(
                attribute.attribute,
                refConverter.convert(reader.readBytes(Long.SIZE_BYTES)) + cuHeader.offset
            )
            // REF_ADDR is already section-relative, so no unit offset is added, and its width
            // follows the unit's version.
            DWForm.REF_ADDR -> attributeProcessor.visitLong(
                attribute.attribute,
                reader.readUnsigned(StringReferenceHelper.getOffsetSize(cuHeader))
            )
            // The same unit-relative rule as REF1 to REF8 applies, but the value is stored as an
            // unsigned LEB128.
            DWForm.REF_UDATA -> attributeProcessor.visitLong(
                attribute.attribute,
                reader.readUnsignedLeb128() + cuHeader.offset
            )
            // A type signature is kept as its 8 raw bytes rather than turned into a number.
            DWForm.REF_SIG8 -> attributeProcessor.visitBlock(
                attribute.attribute,
                attribute.form,
                reader.readBytes(Long.SIZE_BYTES)
            )
            DWForm.EXPRLOC -> attributeProcessor.visitBlock(
                attribute.attribute,
                attribute.form,
                reader.readUleb128Block()
            )
            // Section offsets are read with the unit's wordSize, the same width that STRP uses.
            DWForm.SEC_OFFSET -> attributeProcessor.visitLong(
                attribute.attribute,
                reader.readUnsigned(cuHeader.wordSize)
            )
            // An unknown form's size is unknown, so nothing after it could be read at the right
            // offset.
            else -> throw DwarfException("Unsupported attribute form")
        }
    }
}
