/*
 * Receives an entry's attributes one at a time, split by value kind (block, long or string), then
 * build turns them into a result.
 */
package com.yandex.android.appmetrica.ndk.dwarf.die

import com.yandex.android.appmetrica.ndk.dwarf.abbrev.DWAttribute
import com.yandex.android.appmetrica.ndk.dwarf.abbrev.DWForm

interface AttributeVisitor {
    fun build(): Any?
    fun visitBlock(attribute: DWAttribute, form: DWForm, value: ByteArray)
    fun visitLong(attribute: DWAttribute, value: Long)
    fun visitString(attribute: DWAttribute, value: String)
}
