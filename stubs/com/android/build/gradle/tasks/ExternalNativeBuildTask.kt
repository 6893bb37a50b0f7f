// Stand-in for the Android Gradle Plugin's native build task: a real Gradle task whose objFolder
// holds the built .so files.
package com.android.build.gradle.tasks

import java.io.File
import org.gradle.api.DefaultTask

open class ExternalNativeBuildTask : DefaultTask() {
    lateinit var objFolder: File
}
