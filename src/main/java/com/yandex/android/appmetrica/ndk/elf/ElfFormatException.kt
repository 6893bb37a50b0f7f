/*
 * Checked exception raised by the ELF lookups when a header value has no known entry.
 */
package com.yandex.android.appmetrica.ndk.elf

internal class ElfFormatException : Exception {
    constructor() : super()

    constructor(message: String) : super(message)
}
