/*
 * Runs once the project is evaluated and reads the android extension's application variants. It
 * configures mapping upload for each variant enabled in the plugin extension, then symbol upload
 * for each NDK-enabled variant; a variant in both passes keeps the build id made in the first.
 */
package com.yandex.android.appmetrica.plugin

import com.android.build.gradle.AppExtension
import org.gradle.api.Action
import org.gradle.api.Project

internal class AfterEvaluateAction(private val plugin: AppMetricaPlugin, private val project: Project) :
    Action<Project> {
    override fun execute(project: Project) {
        configureVariants(project)
    }

    private fun configureVariants(project: Project) {
        (this.project.extensions.getByName("android") as AppExtension)
            .applicationVariants
            .filter { plugin.extension.enable(it) }
            .forEach { variant ->
                plugin.configureMapping(variant)
            }

        (this.project.extensions.getByName("android") as AppExtension)
            .applicationVariants
            .filter { plugin.extension.ndk.enable(it) }
            .forEach { variant ->
                plugin.configureUpload(variant)
            }
    }
}
