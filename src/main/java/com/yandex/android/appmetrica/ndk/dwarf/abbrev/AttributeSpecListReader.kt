/*
 * Reads an abbreviation's attribute name and form pairs until a terminating zero pair, keeping
 * them in stream order.
 */
package com.yandex.android.appmetrica.ndk.dwarf.abbrev

import com.yandex.android.appmetrica.ndk.io.BinaryReader

object AttributeSpecListReader {

    fun readAttributeSpecs(reader: BinaryReader): List<AttributeSpec> {
        val result = mutableListOf<AttributeSpec>()
        var attr: AttributeSpec?
        do {
            attr = readAttributeSpec(reader)
            attr?.let { result.add(it) }
        } while (attr != null)
        return result
    }

    private fun readAttributeSpec(
        reader: BinaryReader): AttributeSpec? {
        // The name is read before the form, and both are ULEB128.
        val name = reader.readUleb128()
        val form = reader.readUleb128()
        // Only a pair where both values are zero ends the list, so a zero name with a nonzero form
        // is still kept.
        return if (name == 0 && form == 0) {
            null

        } else {
            // Numbers that are not recognized become UNKNOWN rather than failing.
            AttributeSpec(AttributeParser.parseAttribute(name), FormParser.parseForm(form))
        }
    }
}
