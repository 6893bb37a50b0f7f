// Plays Gradle running an Android app build, as no Gradle launcher can be had here: builds the app
// project with Gradle's ProjectBuilder, gives it the Android Gradle Plugin stand-in's variants,
// applies its build.gradle, fires afterEvaluate and runs the asked tasks with their finalizers.
//
// Arguments: <project folder> (--variant <flavor>:<buildType>:<versionName>:<versionCode>)... <task>...
package host

import com.android.build.gradle.AppExtension
import com.android.build.gradle.api.ApplicationVariant
import java.io.File
import kotlin.system.exitProcess
import org.gradle.api.Project
import org.gradle.api.Task
import org.gradle.api.internal.project.ProjectInternal
import org.gradle.testfixtures.ProjectBuilder

fun main(args: Array<String>) {
    val variants = mutableListOf<String>()
    val taskNames = mutableListOf<String>()
    var index = 1
    while (index < args.size) {
        if (args[index] == "--variant") variants += args[++index] else taskNames += args[index]
        index++
    }
    val project = evaluateAppProject(File(args[0]), variants)
    for (variant in (project.extensions.getByName("android") as AppExtension).applicationVariants) {
        println("Variant ${variant.name}")
        variant.resValues.forEach { (name, value) -> println("  resValue $name: $value") }
        project.configurations.getByName(variant.name + "Implementation").dependencies.forEach {
            println("  ${variant.name}Implementation ${it.group}:${it.name}:${it.version}")
        }
    }
    val failure = runCatching { taskNames.forEach { runTask(project.tasks.getByName(it)) } }.exceptionOrNull()
    if (failure != null) {
        println("BUILD FAILED: ${failure.message}")
    }
    // Gradle leaves non-daemon threads behind.
    exitProcess(if (failure == null) 0 else 1)
}

/**
 * The app project at projectDir with one variant per "flavor:buildType:versionName:versionCode",
 * its build.gradle applied and afterEvaluate fired.
 */
fun evaluateAppProject(projectDir: File, variants: List<String>): Project {
    val project = ProjectBuilder.builder().withProjectDir(projectDir)
        .withGradleUserHomeDir(File(projectDir, "build/gradle-user-home")).build()
    val android = AppExtension()
    project.extensions.add("android", android)
    for (variant in variants) {
        val (flavor, buildType, versionName, versionCode) = variant.split(":")
        android.applicationVariants += ApplicationVariant(project, flavor, buildType, versionName, versionCode.toInt())
    }
    project.apply(mapOf("from" to project.file("build.gradle")))
    (project as ProjectInternal).projectEvaluationBroadcaster.afterEvaluate(project, project.state)
    return project
}

/**
 * Runs the task's actions, then its finalizers, as Gradle does.
 */
fun runTask(task: Task) {
    println("> Task ${task.path}")
    task.actions.forEach { it.execute(task) }
    task.finalizedBy.getDependencies(task).forEach(::runTask)
}
