/*
 * Decoded ELF identification bytes: the word-size class, the data encoding and the version fields.
 */
package com.yandex.android.appmetrica.ndk.elf

internal class ElfIdent(
    val elfClass: ElfClass,
    val elfData: ElfData,
    private val elfVersion: Int,
    private val osAbi: Int,
    private val abiVersion: Int,
)
