package com.yandex.android.appmetrica.ndk.dwarf

/**
 * A name that may be known only once all units are read; null when it never resolves.
 */
interface NameProvider {
    fun getName(): String?
}
