/*
 * One parsed note entry; getDescriptor returns the stored descriptor array itself, not a copy.
 */
package com.yandex.android.appmetrica.ndk.elf

internal class ElfNote(
    private val nameSize: Int,
    private val descSize: Int,
    val type: Int,
    private val name: String,
    private val desc: ByteArray,
) {

    fun getDescriptor(): ByteArray {
        return desc
    }
}
