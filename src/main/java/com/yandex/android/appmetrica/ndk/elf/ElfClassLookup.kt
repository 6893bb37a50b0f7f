/*
 * Maps an ELF class value to its ElfClass entry; unknown values throw ElfFormatException.
 */
package com.yandex.android.appmetrica.ndk.elf

internal object ElfClassLookup {
    fun fromValue(value: Int): ElfClass {
        return ElfClass.elfClassByValue[value]
            ?: throw ElfFormatException("Invalid addresses format: $value")
    }
}
