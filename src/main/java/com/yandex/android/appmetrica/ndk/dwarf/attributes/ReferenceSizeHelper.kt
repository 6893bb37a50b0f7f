/*
 * Gives the byte width of a REF_ADDR value, which is addressSize before DWARF version 3 and
 * wordSize from then on.
 */
package com.yandex.android.appmetrica.ndk.dwarf.attributes

import com.yandex.android.appmetrica.ndk.dwarf.units.UnitHeader

internal object ReferenceSizeHelper {

    fun getOffsetSize(cuHeader: UnitHeader) = when {
        cuHeader.version < 3 -> cuHeader.addressSize
        else -> cuHeader.wordSize
    }
}
