/*
 * Prefers the specification name and falls back to the abstract origin name. Both are evaluated
 * lazily on the first getName, and the outcome is cached, even when it is null.
 */
package com.yandex.android.appmetrica.ndk.dwarf.die

import com.yandex.android.appmetrica.ndk.dwarf.NameProvider

class SymbolNameResolver(
    specificationNameProvider: SpecificationNameResolver,
    abstractOriginNameProvider: AbstractOriginNameResolver
) : NameProvider {

    private val symbolNameLazy = lazy {
        specificationNameProvider.getName() ?: abstractOriginNameProvider.getName()
    }

    override fun getName(): String? {
        return symbolNameLazy.value
    }
}
