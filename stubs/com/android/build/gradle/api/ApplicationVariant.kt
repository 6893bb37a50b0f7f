// Stand-in for the Android Gradle Plugin's application variant: the members the plugin calls,
// laid out in the project as the real plugin lays them out.
package com.android.build.gradle.api

import com.android.build.gradle.tasks.ExternalNativeBuildTask
import java.io.File
import org.gradle.api.Project
import org.gradle.api.Task
import org.gradle.api.tasks.TaskProvider

class ApplicationVariant(
    project: Project,
    val flavorName: String,
    buildTypeName: String,
    val versionName: String,
    val versionCode: Int,
) {
    val name: String = if (flavorName.isEmpty()) buildTypeName else flavorName + buildTypeName.capitalized()
    val buildType = BuildType(buildTypeName)
    val outputs = listOf(BaseVariantOutput(versionCode))
    val assemble: Task = project.tasks.create("assemble" + name.capitalized())

    /**
     * The res values the plugin adds, by name: type and value.
     */
    val resValues: MutableMap<String, String> = linkedMapOf()

    private val mapping = project.file("build/outputs/mapping/$name/mapping.txt")

    /**
     * Null until minification has written the mapping.
     */
    val mappingFile: File?
        get() = mapping.takeIf { it.exists() }

    private val externalNativeBuildProviders = listOf(
        project.tasks.register("externalNativeBuild" + name.capitalized(), ExternalNativeBuildTask::class.java) {
            it.objFolder = project.file("build/intermediates/cmake/$name/obj")
        }
    )

    init {
        project.configurations.create(name + "Implementation")
    }

    fun resValue(type: String, name: String, value: String) {
        resValues[name] = "$type $value"
    }

    fun getExternalNativeBuildProviders(): Collection<TaskProvider<ExternalNativeBuildTask>> =
        externalNativeBuildProviders

    private fun String.capitalized() = replaceFirstChar { it.uppercase() }
}

class BuildType(val name: String)

class BaseVariantOutput(val versionCode: Int)
