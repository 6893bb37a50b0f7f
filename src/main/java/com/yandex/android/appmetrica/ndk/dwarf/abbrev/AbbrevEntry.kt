/*
 * Holds one decoded abbreviation: its code, tag, child flag and attribute specs in read order.
 */
package com.yandex.android.appmetrica.ndk.dwarf.abbrev

class AbbrevEntry(
        val number: Int,
        val tag: DWTag,
        val hasChildren: Boolean,
        val attributes: List<AttributeSpec>)
