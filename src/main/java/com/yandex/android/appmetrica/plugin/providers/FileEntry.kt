/*
 * Pairs a file with its name inside the upload archive.
 */
package com.yandex.android.appmetrica.plugin.providers

import java.io.File

data class FileEntry(
    val entryName: String,
    val file: File
)
