/*
 * Reads and checks the 16 identification bytes at the start of an ELF file, then decodes the
 * class, encoding and ABI fields.
 */
package com.yandex.android.appmetrica.ndk.elf

import com.yandex.android.appmetrica.ndk.io.BinaryReader

internal object ElfIdentParser {

    private val MAGIC = "\u007FELF".toByteArray()

    fun readIdent(reader: BinaryReader): ElfIdent {
        // e_ident is 16 bytes long
        val ident = reader.readBytes(16)
        // copyOf trims the ident to four bytes, so only the magic prefix is compared.
        if (!MAGIC.contentEquals(ident.copyOf(MAGIC.size))) {
            throw ElfFormatException("Invalid magic number for file")
        }
        // Byte 6 is the ELF identification version, which must be 1.
        if (ident[6].toInt() != 1) {
            throw ElfFormatException("Invalid ELF version: ${ident[6]}")
        }
        return ElfIdent(
            ElfClassLookup.fromValue(ident[4].toInt()),
            ElfDataLookup.fromValue(ident[5].toInt()),
            ident[6].toInt(),
            ident[7].toInt(),
            ident[8].toInt(),
        )
    }
}
