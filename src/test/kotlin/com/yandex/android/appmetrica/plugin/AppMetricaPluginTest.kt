/*
 * Applies the plugin from an app build script whose closures depend on the flavor name, then
 * evaluates it with four release variants. The tests check the res values, the upload tasks
 * created, the dependencies added, and what reaches a local recording server. Each test gets a
 * fresh project directory and its own server, which is closed after the test.
 */
package com.yandex.android.appmetrica.plugin

import com.android.build.gradle.AppExtension
import com.google.gson.JsonParser
import host.evaluateAppProject
import host.runTask
import java.io.File
import org.gradle.api.Project
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertThrows
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir

/**
 * The plugin applied by id from an app's build.gradle, with the Android Gradle Plugin stand-in's
 * variants, as the runner in stubs/host joins them.
 */
class AppMetricaPluginTest {

    /**
     * JUnit gives each test a new empty directory, which holds build.gradle and all build outputs.
     */
    @TempDir
    lateinit var dir: File

    /**
     * Created anew for each test instance; stopServer closes it after every test.
     */
    private val server = RecordingServer(200)

    @AfterEach
    fun stopServer() = server.close()

    private fun appProject(): Project {
        // The key is "key-" plus the flavor, 'off' disables the plugin, only 'offline' is offline,
        // and only 'ndk' gets native symbols. Every variant adds libs/libextra.so, and doFirst
        // points each upload task at the local server just before it runs.
        File(dir, "build.gradle").writeText(
            """
            apply plugin: 'com.yandex.android.appmetrica'
            appmetrica {
                postApiKey = { variant -> 'key-' + variant.flavorName }
                enable = { variant -> variant.flavorName != 'off' }
                offline = { variant -> variant.flavorName == 'offline' }
                ndk.enable = { variant -> variant.flavorName == 'ndk' }
                ndk.additionalSoFiles = { variant -> [file('libs/libextra.so')] }
            }
            tasks.withType(com.yandex.android.appmetrica.plugin.UploadTask).configureEach { upload ->
                upload.doFirst { upload.uploadUrl = '${server.url}' }
            }
            """.trimIndent()
        )
        // Each string gives the flavor, build type, version name and version code, e.g. ndk,
        // release, 1.0 and 10.
        return evaluateAppProject(
            dir,
            listOf("ndk:release:1.0:10", "plain:release:2.0:20", "offline:release:3.0:30", "off:release:4.0:40")
        )
    }

    /**
     * single throws unless exactly one variant has the name.
     */
    private fun Project.variant(name: String) =
        (extensions.getByName("android") as AppExtension).applicationVariants.single { it.name == name }

    /**
     * Writes a minimal mapping at the path the mapping upload reads for that variant.
     */
    private fun Project.writeMapping(variant: String) =
        file("build/outputs/mapping/$variant/mapping.txt").apply { parentFile.mkdirs(); writeText("a -> b:") }

    /**
     * getValue throws if the archive has no info.txt entry.
     */
    private fun info(entries: Map<String, ByteArray>) = JsonParser.parseString(String(entries.getValue("info.txt"))).asJsonObject

    @Test
    fun `variants get res values and upload tasks as enabled`() {
        val project = appProject()
        val ndk = project.variant("ndkRelease")
        val buildId = ndk.resValues.getValue("com.yandex.android.appmetrica.build_id")
        // The res value is the type, a space, then the value; the build id must be 36 hex digits
        // and hyphens.
        assertTrue(buildId.matches(Regex("string [0-9a-f-]{36}"))) { buildId }
        assertEquals("bool false", ndk.resValues["com.yandex.android.appmetrica.is_offline"])
        assertEquals("bool true", ndk.resValues["com.yandex.android.appmetrica.ndk.enable"])
        assertEquals("bool true", project.variant("offlineRelease").resValues["com.yandex.android.appmetrica.is_offline"])
        assertEquals("bool false", project.variant("plainRelease").resValues["com.yandex.android.appmetrica.ndk.enable"])
        // A disabled variant gets no res values at all.
        assertEquals(emptyMap<String, String>(), project.variant("offRelease").resValues)

        // The mapping upload is the only task that finalizes assemble; the symbols upload does
        // not.
        assertEquals(
            setOf(project.tasks.getByName("uploadNdkReleaseMapping")),
            ndk.assemble.finalizedBy.getDependencies(ndk.assemble)
        )
        // Every enabled variant gets a mapping upload, only ndk gets a symbols upload, and off
        // gets neither.
        val uploads = project.tasks.withType(UploadTask::class.java).map { it.name }.toSet()
        assertEquals(
            setOf("uploadNdkReleaseMapping", "uploadNdkReleaseSymbols", "uploadPlainReleaseMapping", "uploadOfflineReleaseMapping"),
            uploads
        )
        val dependencies = { variant: String -> project.configurations.getByName("${variant}Implementation").dependencies }
        // Only the NDK-enabled variant gets the native crash library.
        assertEquals(
            listOf("com.yandex.android:mobmetricalib-ndk-crashes:1.1.0"),
            dependencies("ndkRelease").map { "${it.group}:${it.name}:${it.version}" }
        )
        assertTrue(dependencies("plainRelease").isEmpty() && dependencies("offRelease").isEmpty())
    }

    @Test
    fun `assemble uploads the mapping with the build info`() {
        val project = appProject()
        project.writeMapping("ndkRelease")
        // Running assemble triggers its finalizer, the mapping upload.
        runTask(project.variant("ndkRelease").assemble)

        // single fails unless exactly one request arrived.
        val request = server.requests.single()
        assertEquals("PUT", request.method)
        assertEquals("Post-Api-Key key-ndk", request.authorization)
        val entries = request.body.unzip()
        // The archive holds exactly the build info and the mapping.
        assertEquals(setOf("info.txt", "mapping.txt"), entries.keys)
        assertEquals("a -> b:", String(entries.getValue("mapping.txt")))
        val info = info(entries)
        // The uploaded build id equals the res value without its "string " prefix, so the app and
        // the upload share one id.
        assertEquals(
            project.variant("ndkRelease").resValues["com.yandex.android.appmetrica.build_id"],
            "string " + info["build_id"].asString
        )
        assertEquals("1.0", info["version_name"].asString)
        assertEquals(10, info["version_code"].asInt)
        // No android.enableR8 property is set here, so the type is PROGUARD.
        assertEquals("PROGUARD", info["mapping_type"].asString)
        // The distinct version codes of the outputs serialize as a JSON array; here the one output
        // has code 10.
        assertEquals("[10]", info["split_version_codes"].toString())
    }

    @Test
    fun `a variant without mapping fails its upload`() {
        val project = appProject()
        // The provider's error() escapes the task action as IllegalStateException.
        val failure = assertThrows(IllegalStateException::class.java) {
            runTask(project.tasks.getByName("uploadPlainReleaseMapping"))
        }
        assertEquals("Minify is not enabled for buildType=release and flavorName=plain.", failure.message)
        // The task fails before any request is sent.
        assertTrue(server.requests.isEmpty())
    }

    @Test
    fun `offline keeps the archive and sends nothing, R8 mapping type from the property`() {
        val project = appProject()
        // An extra property shows up in project.properties, where "true" selects R8.
        project.extensions.extraProperties["android.enableR8"] = "true"
        project.writeMapping("offlineRelease")
        runTask(project.tasks.getByName("uploadOfflineReleaseMapping"))

        assertTrue(server.requests.isEmpty())
        // The offline archive stays under build/mappings/<flavor>/<build type>/files.zip.
        val entries = project.file("build/mappings/offline/release/files.zip").readBytes().unzip()
        assertEquals(setOf("info.txt", "mapping.txt"), entries.keys)
        assertEquals("R8", info(entries)["mapping_type"].asString)
    }

    @Test
    fun `native libraries are uploaded as ySYM`() {
        val project = appProject()
        val fixtures = File("src/test/resources/ndk")
        // Placed where the ndk variant's native build output is looked for.
        File(fixtures, "libnative-x86_64.so").copyTo(project.file("build/intermediates/cmake/ndkRelease/obj/x86_64/libnative.so"))
        // This library reaches the upload only through the additionalSoFiles closure.
        File(fixtures, "libnative-arm64.so").copyTo(project.file("libs/libextra.so"))
        runTask(project.tasks.getByName("uploadNdkReleaseSymbols"))

        val request = server.requests.single()
        assertEquals("Post-Api-Key key-ndk", request.authorization)
        val entries = request.body.unzip()
        // Three entries: info.txt plus one .ysym per library.
        assertEquals(3, entries.size)
        assertEquals(10, info(entries)["version_code"].asInt)
        // The second line of each ySYM is its Identifier record; the entry name before ".so" names
        // the library.
        val identifiers = entries.filterKeys { it.endsWith(".ysym") }.map { (name, ysym) ->
            name.substringBefore(".so") to String(ysym).lines()[1]
        }.toSet()
        // Both identifiers match those ObjectFileParserTest expects for the same fixtures.
        assertEquals(
            setOf(
                "libnative" to "Identifier 15AC3CCBD0DBBBFB10C4B18061C855090",
                "libextra" to "Identifier 97BD486B42ED009F1480A703381B58070",
            ),
            identifiers
        )
    }
}
