/*
 * Writes the variant's build metadata as JSON to a temporary file and offers it under the entry
 * name info.txt.
 */
package com.yandex.android.appmetrica.plugin.providers

import com.android.build.gradle.api.ApplicationVariant
import com.google.gson.Gson
import com.yandex.android.appmetrica.plugin.BuildInfo
import com.yandex.android.appmetrica.plugin.MappingType
import java.io.File
import org.gradle.api.Project

class BuildInfoProvider(
    private val project: Project,
    private val buildId: String,
    private val variant: ApplicationVariant
) : FileProvider {

    override fun provide(): List<FileEntry> {
        val file = File.createTempFile("info", ".txt")
        file.writeText(Gson().toJson(getBuildInfo()))
        return listOf(
            FileEntry("info.txt", file)
        )
    }

    private fun getBuildInfo(): BuildInfo {
        // Split version codes come from every variant output with duplicates collapsed, so outputs
        // coded 10, 10 and 11 yield {10, 11}.
        return BuildInfo(
            buildId,
            variant.versionName,
            variant.versionCode,
            getMappingType(),
            variant.outputs
                .map { output -> output.versionCode }
                .toSet()
        )
    }

    private fun getMappingType(): MappingType {
        // A missing android.enableR8 property counts as false; only a string reading true, in any
        // letter case, selects R8, and anything else gives PROGUARD.
        val enableR8: Boolean = ((project.properties["android.enableR8"] ?: "false") as String).toBoolean()
        return if (enableR8) {
            MappingType.R8
        } else {
            MappingType.PROGUARD
        }
    }
}
