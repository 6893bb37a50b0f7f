package com.yandex.android.appmetrica.plugin.providers

import com.android.build.gradle.api.ApplicationVariant

class MappingFileProvider(private val variant: ApplicationVariant) : FileProvider {

    override fun provide(): List<FileEntry> {
        val mappingFile = variant.mappingFile
        // With no mapping file, error() throws IllegalStateException instead of returning an empty
        // list.
        return if (mappingFile == null) {
            error("Minify is not enabled for " +
                    "buildType=${variant.buildType.name} and " +
                    "flavorName=${variant.flavorName}.")
    } else {
        listOf(
            FileEntry("mapping.txt", mappingFile)
        )
    }
}
}
