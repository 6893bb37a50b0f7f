/*
 * Maps a raw attribute number to its constant, falling back to UNKNOWN.
 */
package com.yandex.android.appmetrica.ndk.dwarf.abbrev

object AttributeParser {

    fun parseAttribute(value: Int) = DWAttribute.attributeByValue[value] ?: DWAttribute.UNKNOWN

}
