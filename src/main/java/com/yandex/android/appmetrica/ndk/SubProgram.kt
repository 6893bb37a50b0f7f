/*
 * Names a function with its address ranges and collects its inlined calls; getInlines returns a
 * copy, and addInline returns this for chaining.
 */
package com.yandex.android.appmetrica.ndk

import com.yandex.android.appmetrica.ndk.dwarf.NameProvider

class SubProgram(val name: NameProvider, val ranges: List<Pair<Long, Long>>) {
    private val inlineList = ArrayList<InlinedFunction>()

    fun getInlines(): List<InlinedFunction> = inlineList.toList()

    fun addInline(inline: InlinedFunction): SubProgram {
        inlineList += inline
        return this
    }
}
