/*
 * Looks up the plain name published under a specification offset on the first getName and caches
 * it, giving null if nothing was registered there.
 */
package com.yandex.android.appmetrica.ndk.dwarf.die

import com.yandex.android.appmetrica.ndk.dwarf.NameProvider

class SpecificationNameResolver(
    specificationMap: Map<Long, String>,
    specification: Long
) : NameProvider {

    private val specificationNameLazy = lazy {
        specificationMap[specification]
    }

    override fun getName(): String? {
        return specificationNameLazy.value
    }
}
