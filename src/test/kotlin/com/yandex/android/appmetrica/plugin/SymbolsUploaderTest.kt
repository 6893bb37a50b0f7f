/*
 * Checks how SymbolsUploader reacts to refused uploads, using a RecordingServer that answers every
 * request with one status. Each test goes through the upload helper, which expects an
 * HttpResponseException, then checks its status code and how many requests reached the server.
 */
package com.yandex.android.appmetrica.plugin

import java.io.File
import org.apache.http.client.HttpResponseException
import org.gradle.api.logging.Logging
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertThrows
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir

class SymbolsUploaderTest {

    @TempDir
    lateinit var dir: File

    private fun upload(server: RecordingServer): HttpResponseException {
        // The file holds plain text rather than a real archive, which is enough because
        // RecordingServer only stores the body and never parses it.
        val archive = File(dir, "files.zip").apply { writeText("zip") }
        return assertThrows(HttpResponseException::class.java) {
            // The URL leads to the loopback server and "key" is arbitrary; the recorded
            // Authorization header is never asserted.
            SymbolsUploader(Logging.getLogger("test"), server.url, "key").upload(archive)
        }
    }

    @Test
    fun `server errors are retried to three attempts, then the last one fails the upload`() {
        RecordingServer(503, "busy").use { server ->
            assertEquals(503, upload(server).statusCode)
            assertEquals(3, server.requests.size)
        }
    }

    @Test
    fun `other refusals fail at once with status and answer`() {
        RecordingServer(400, "no info.txt").use { server ->
            val failure = upload(server)
            assertEquals(400, failure.statusCode)
            assertTrue(failure.message!!.contains("400 no info.txt")) { failure.message }
            assertEquals(1, server.requests.size)
        }
    }
}
