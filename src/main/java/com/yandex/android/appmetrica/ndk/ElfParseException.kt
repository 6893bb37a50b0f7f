/*
 * Error raised when a parsed ELF file lacks required data, like a build id.
 */
package com.yandex.android.appmetrica.ndk

class ElfParseException(message: String) : Exception(message)
