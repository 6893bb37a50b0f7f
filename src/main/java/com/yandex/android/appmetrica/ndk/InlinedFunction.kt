/*
 * Describes one inlined call: its name, a kind code, its call location and its address ranges.
 */
package com.yandex.android.appmetrica.ndk

import com.yandex.android.appmetrica.ndk.dwarf.NameProvider

class InlinedFunction(val name: NameProvider, val kind: Int, val callLocation: CallLocation, val ranges: List<Pair<Long, Long>>)
