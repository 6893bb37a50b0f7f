/*
 * Maps a raw machine value to ElfMachine and throws ElfFormatException for values the map lacks.
 */
package com.yandex.android.appmetrica.ndk.elf

internal object ElfMachineLookup {

    fun fromValue(value: Int): ElfMachine {
        return ElfMachine.machineByValue[value]
            ?: throw ElfFormatException("Unrecognized ELF machine architecture: $value")
    }
}
