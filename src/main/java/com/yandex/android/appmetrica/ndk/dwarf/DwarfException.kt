package com.yandex.android.appmetrica.ndk.dwarf

/**
 * Raised when the debug data cannot be decoded.
 */
class DwarfException(message: String) : Exception(message)
