/*
 * Maps a raw form number to its constant, falling back to UNKNOWN.
 */
package com.yandex.android.appmetrica.ndk.dwarf.abbrev

object FormParser {

    fun parseForm(value: Int) = DWForm.formByValue[value] ?: DWForm.UNKNOWN

}
