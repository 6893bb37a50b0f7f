/*
 * Gradle plugin entry point: apply registers the appmetrica extension and defers variant work
 * until after evaluation, when the extension's settings are known. For each chosen variant it
 * writes build resources and creates an upload task that runs after assemble. For NDK variants it
 * also adds a crash library dependency and a symbols upload task. Both paths share one random
 * build id per variant, kept in a map, so resources and uploads carry the same id.
 */
package com.yandex.android.appmetrica.plugin

import com.android.build.gradle.api.ApplicationVariant
import com.yandex.android.appmetrica.plugin.extension.AppMetricaExtension
import org.gradle.api.Plugin
import org.gradle.api.Project
import org.gradle.api.Task
import java.util.UUID

class AppMetricaPlugin : Plugin<Project> {

    internal lateinit var project: Project
    internal lateinit var extension: AppMetricaExtension

    private val variantToUuidMapping: MutableMap<ApplicationVariant, String> = mutableMapOf()

    override fun apply(project: Project) {
        this.project = project
        this.extension = project.extensions.create("appmetrica", AppMetricaExtension::class.java)

        project.afterEvaluate(AfterEvaluateAction(this, project))
    }

    internal fun configureUpload(variant: ApplicationVariant) {

        // Adds to the variant-scoped configuration, so variant release uses releaseImplementation.
        project.dependencies.add(
            variant.name + "Implementation",
            "com.yandex.android:mobmetricalib-ndk-crashes:1.1.0"
        )

        configureUploadSymbolsTask(variant)
    }

    private fun configureUploadSymbolsTask(variant: ApplicationVariant): Task {

        val buildId = getOrCreateBuildId(variant)

        // The task name swaps assemble for upload, so assembleRelease yields uploadReleaseSymbols.
        return project.tasks.create(
            "${variant.assemble.name.replace("assemble", "upload")}Symbols",
            UploadTask::class.java,
            UploadConfigAction(this, variant, buildId)
        )
    }

    internal fun configureMapping(variant: ApplicationVariant) {

        val buildId = getOrCreateBuildId(variant)

        variant.resValue("string", "com.yandex.android.appmetrica.build_id", buildId)
        variant.resValue(
            "bool", "com.yandex.android.appmetrica.is_offline",
            extension.offline(variant).toString()
        )
        variant.resValue(
            "bool", "com.yandex.android.appmetrica.ndk.enable",
            extension.ndk.enable(variant).toString()
        )

        val task = project.tasks.create(
            "${variant.assemble.name.replace("assemble", "upload")}Mapping",
            UploadTask::class.java,
            UploadTaskConfigurator(this, variant, buildId)
        )

        // finalizedBy makes the mapping upload run whenever assemble runs, even when assemble
        // fails.
        variant.assemble.finalizedBy(task)
    }

    private fun getOrCreateBuildId(variant: ApplicationVariant): String {
        return variantToUuidMapping.computeIfAbsent(variant) { UUID.randomUUID().toString() }
    }
}
