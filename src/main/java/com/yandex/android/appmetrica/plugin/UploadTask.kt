package com.yandex.android.appmetrica.plugin

import com.yandex.android.appmetrica.plugin.providers.FileProvider
import org.gradle.api.DefaultTask
import org.gradle.api.tasks.Input
import org.gradle.api.tasks.Internal
import org.gradle.api.tasks.TaskAction

/**
 * Packs the archive of its file provider and sends it to uploadUrl; offline it only keeps the
 * archive.
 */
open class UploadTask : DefaultTask() {

    @get:Input
    lateinit var uploadUrl: String

    @get:Input
    lateinit var postApiKey: String

    @get:Input
    var offline: Boolean = false

    @get:Internal
    lateinit var fileProvider: FileProvider

    @TaskAction
    fun upload() {
        val archive = fileProvider.provide().single().file
        if (offline) {
            logger.lifecycle("Offline mode: nothing is uploaded, the archive is $archive")
        } else {
            SymbolsUploader(logger, uploadUrl, postApiKey).upload(archive)
        }
    }
}
