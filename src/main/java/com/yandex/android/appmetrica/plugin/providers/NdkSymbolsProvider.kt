/*
 * Converts each native shared object that the NDK extension lists for the variant, plus the
 * additional ones, into a text symbol file in a temporary location.
 */
package com.yandex.android.appmetrica.plugin.providers

import com.android.build.gradle.api.ApplicationVariant
import com.yandex.android.appmetrica.ndk.ObjectFileFormatter
import com.yandex.android.appmetrica.ndk.ObjectFileParser
import com.yandex.android.appmetrica.plugin.extension.AppMetricaNdkExtension
import java.io.File

class NdkSymbolsProvider(
    private val variant: ApplicationVariant,
    private val extension: AppMetricaNdkExtension
) : FileProvider {

    override fun provide(): List<FileEntry> {
        val originFiles = extension.soFiles(variant)
        val originEntries = originFiles.map(::createSymbolFile)
        val additionalOriginFiles = extension.additionalSoFiles(variant)

        return originEntries + additionalOriginFiles.map(::createSymbolFile)
    }

    private fun createSymbolFile(origin: File): FileEntry {
        // The entry name is this temporary file's name, which begins with the origin name, e.g.
        // libfoo.so followed by a random number and .ysym; createTempFile rejects origin names
        // shorter than three characters.
        val symbolFile = File.createTempFile(origin.name, ".ysym")
        val parser = ObjectFileParser()
        val objectFile = parser.parse(origin)
        val symbols = ObjectFileFormatter.format(objectFile)
        symbolFile.writeText(symbols)
        return FileEntry(symbolFile.name, symbolFile)
    }
}
