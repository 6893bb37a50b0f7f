package com.yandex.android.appmetrica.ndk.dwarf

import com.yandex.android.appmetrica.ndk.elf.DwarfSections

/**
 * What all units of one file share: the sections, the byte converter and the names that entries
 * publish by their .debug_info offset for others to resolve.
 */
class DwarfFileContext internal constructor(
    internal val sections: DwarfSections,
    val referenceBytesConverter: ReferenceBytesConverter,
) {
    val stringNameMap: MutableMap<Long, String> = mutableMapOf()
    val nameProviderMap: MutableMap<Long, NameProvider> = mutableMapOf()
}
