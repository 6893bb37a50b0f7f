package com.yandex.android.appmetrica.ndk

import com.yandex.android.appmetrica.ndk.dwarf.NameProvider

/**
 * Not a data class, so instances compare by identity.
 */
class InlinedFunction(val name: NameProvider, val line: Int, val caller: CallLocation, val ranges: List<*>)
