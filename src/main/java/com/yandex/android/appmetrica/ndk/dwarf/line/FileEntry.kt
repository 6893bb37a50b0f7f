/*
 * Holds one file-table entry, with the directory stored as a name rather than an index.
 */
package com.yandex.android.appmetrica.ndk.dwarf.line

class FileEntry(
    val name: String,
    val directory: String,
    val modificationTime: Int,
    val length: Int)
