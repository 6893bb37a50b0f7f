/*
 * Gathers every regular file under the object folders of a variant's external native build tasks,
 * which getObjDirs finds by reflection: through the task-provider accessor when the variant class
 * declares one, and otherwise through the direct task accessor.
 */
package com.yandex.android.appmetrica.plugin.extension

import com.android.build.gradle.api.ApplicationVariant
import com.android.build.gradle.tasks.ExternalNativeBuildTask
import java.io.File
import org.gradle.api.tasks.TaskProvider

fun getSoFiles(variant: ApplicationVariant): List<File> {
    val soFiles = mutableListOf<File>()
    getObjDirs(variant).forEach { objDir ->
        soFiles.addAll(
            objDir.walkTopDown()
                .filter { file -> file.exists() && file.isFile }
        )
    }
    return soFiles
}

fun getObjDirs(variant: ApplicationVariant): List<File> {
    // Prefer the task-provider accessor when the variant offers it
    val externalNativeBuildTaskProvidersMethod = runCatching {
        // getMethod throws when the method is absent, and runCatching maps that to null so the
        // direct-task branch runs.
        variant.javaClass.getMethod("getExternalNativeBuildProviders")
    }.getOrNull()

    @Suppress("UNCHECKED_CAST")
    return when (externalNativeBuildTaskProvidersMethod == null) {
        true -> {
            variant.javaClass.getMethod("getExternalNativeBuildTasks")
                .invoke(variant) as Collection<ExternalNativeBuildTask>
        }

        false -> {
            val tasks = externalNativeBuildTaskProvidersMethod
                .invoke(variant) as Collection<TaskProvider<ExternalNativeBuildTask>>
            // get() realizes each lazily registered task so its objFolder can be read.
            tasks.map { it.get() }
        }
    }.map { task ->
        task.objFolder
    }
}
