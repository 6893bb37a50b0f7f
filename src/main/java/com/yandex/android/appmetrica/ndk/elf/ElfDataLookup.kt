/*
 * Maps an ELF data value to its ElfData entry; unknown values throw ElfFormatException.
 */
package com.yandex.android.appmetrica.ndk.elf

internal object ElfDataLookup {
    fun fromValue(value: Int): ElfData {
        return ElfData.elfDataByValue[value]
            ?: throw ElfFormatException("Invalid endianness: $value")
    }
}
