/*
 * Maps a raw tag number to its constant, falling back to UNKNOWN.
 */
package com.yandex.android.appmetrica.ndk.dwarf.abbrev

object TagParser {

    fun parseTag(value: Int) = DWTag.tagByValue[value] ?: DWTag.UNKNOWN

}
