/*
 * Merges the files of several providers into one zip archive in the given directory and returns it
 * as a single entry named zip.
 */
package com.yandex.android.appmetrica.plugin.providers

import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

class CompositeFileProvider(
    private val providers: List<FileProvider>,
    private val tempDir: File
) : FileProvider {

    override fun provide(): List<FileEntry> {
        tempDir.mkdirs()
        val result = File(tempDir, "files.zip")
        ZipOutputStream(FileOutputStream(result)).use { outs ->
            for (entry: FileEntry in providers.flatMap { p -> p.provide() }) {
                BufferedInputStream(FileInputStream(entry.file)).use { ins ->
                    outs.putNextEntry(ZipEntry(entry.entryName))
                    ins.copyTo(outs)
                }
            }
        }
        return listOf(
            FileEntry("zip", result)
        )
    }
}
