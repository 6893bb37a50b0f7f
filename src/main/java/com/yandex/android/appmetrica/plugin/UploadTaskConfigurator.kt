/*
 * Gradle action that fills in a mapping UploadTask for one variant. It sets the upload endpoint,
 * the variant's post API key and offline flag, and a composite provider. That provider joins build
 * info, which carries the shared build id, with the variant's mapping file.
 */
package com.yandex.android.appmetrica.plugin

import com.android.build.gradle.api.ApplicationVariant
import com.yandex.android.appmetrica.plugin.providers.BuildInfoProvider
import com.yandex.android.appmetrica.plugin.providers.CompositeFileProvider
import com.yandex.android.appmetrica.plugin.providers.FileProvider
import com.yandex.android.appmetrica.plugin.providers.MappingFileProvider
import org.gradle.api.Action
import java.nio.file.Paths

internal class UploadTaskConfigurator(
    private val plugin: AppMetricaPlugin,
    private val variant: ApplicationVariant,
    private val buildId: String
) : Action<UploadTask> {

    override fun execute(task: UploadTask) {
        configureUploadTask(task)
    }

    private fun configureUploadTask(task: UploadTask) {
        task.uploadUrl = "https://api.appmetrica.yandex.ru/management/v1/application/crash/proguard/upload"
        // The API key and offline flag are resolved per variant, so flavors and build types can
        // differ.
        task.postApiKey = plugin.extension.postApiKey(variant)
        task.offline = plugin.extension.offline(variant)
        // Output goes under the build directory: flavor free and build type release give
        // build/mappings/free/release.
        task.fileProvider =
            CompositeFileProvider(
                listOf<FileProvider>(
                    BuildInfoProvider(plugin.project, buildId, variant),
                    MappingFileProvider(variant)
                ),
                Paths.get(
                    plugin.project.buildDir.absolutePath,
                    "mappings",
                    variant.flavorName,
                    variant.buildType.name
                ).toFile()
            )
    }
}
