/*
 * Source of files to upload, each with its archive entry name.
 */
package com.yandex.android.appmetrica.plugin.providers

interface FileProvider {

    fun provide(): List<FileEntry>
}
