/*
 * Configures an upload task for one application variant: it sets the endpoint, takes the API key
 * and offline flag from the plugin extension for that variant, and gives the task a file provider
 * that zips the build-info JSON together with NDK symbol files.
 */
package com.yandex.android.appmetrica.plugin

import com.android.build.gradle.api.ApplicationVariant
import com.yandex.android.appmetrica.plugin.providers.BuildInfoProvider
import com.yandex.android.appmetrica.plugin.providers.CompositeFileProvider
import com.yandex.android.appmetrica.plugin.providers.FileProvider
import com.yandex.android.appmetrica.plugin.providers.NdkSymbolsProvider
import java.nio.file.Paths
import org.gradle.api.Action

internal class UploadConfigAction(
    private val plugin: AppMetricaPlugin,
    private val variant: ApplicationVariant,
    private val buildId: String
) : Action<UploadTask> {

    override fun execute(task: UploadTask) {
        task.uploadUrl = "https://api.appmetrica.yandex" +
            ".ru/management/v1/application/crash/android_native/upload"
        task.postApiKey = plugin.extension.postApiKey(variant)
        task.offline = plugin.extension.offline(variant)
        val fileProviders: List<FileProvider> = listOf(
            BuildInfoProvider(plugin.project, buildId, variant),
            NdkSymbolsProvider(variant, plugin.extension.ndk)
        )
        // The archive is written to <build dir>/symbols/<flavor>/<build type>/files.zip, so flavor
        // free and build type release give symbols/free/release under the project build directory.
        task.fileProvider = CompositeFileProvider(
            fileProviders,
            Paths.get(plugin.project.buildDir.absolutePath, "symbols", variant.flavorName, variant.buildType.name).toFile()
        )
    }
}
