/*
 * Names an entry by asking the provider registered under its abstract origin offset; the lookup
 * runs on the first getName, is cached, and gives null if absent.
 */
package com.yandex.android.appmetrica.ndk.dwarf.die

import com.yandex.android.appmetrica.ndk.dwarf.NameProvider

class AbstractOriginNameResolver(
    abstractOriginMap: Map<Long, NameProvider>,
    abstractOrigin: Long
) : NameProvider {

    private val abstractOriginNameLazy = lazy {
        abstractOriginMap[abstractOrigin]?.getName()
    }

    override fun getName(): String? {
        return abstractOriginNameLazy.value
    }
}
