package com.yandex.android.appmetrica.ndk.elf

/**
 * EI_CLASS: the width of addresses and offsets in the file.
 */
internal enum class ElfClass(val value: Int, val wordSize: Int) {
    ELF_CLASS_32(1, 4),
    ELF_CLASS_64(2, 8);

    companion object {
        val elfClassByValue = values().associateBy { it.value }
    }
}
