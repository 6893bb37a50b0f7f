/*
 * Holds a name known up front; getName always returns it.
 */
package com.yandex.android.appmetrica.ndk.dwarf

class StringNameProvider(private val name: String) : NameProvider {
    override fun getName(): String = name
}
