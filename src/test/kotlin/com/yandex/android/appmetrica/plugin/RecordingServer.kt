/*
 * Starts a loopback HTTP server on a free port that records the method, Authorization header and
 * body of every request and answers each with one fixed status and body. Tests point an uploader
 * at url, then read requests once the call returns. The unzip helper turns archive bytes into a
 * name-to-content map.
 */
package com.yandex.android.appmetrica.plugin

import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.zip.ZipInputStream

/**
 * An HTTP server on 127.0.0.1 that keeps every request and answers each with status and answer.
 */
class RecordingServer(private val status: Int, private val answer: String = "{}") : AutoCloseable {

    class Request(val method: String, val authorization: String?, val body: ByteArray)

    /**
     * The handler appends from the server's own dispatch thread while the test thread reads, so
     * the list is synchronized.
     */
    val requests: MutableList<Request> = java.util.Collections.synchronizedList(mutableListOf())

    /**
     * Port 0 lets the system choose a free port; url reads the chosen port back from
     * server.address.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { exchange ->
            exchange.use {
                requests += Request(it.requestMethod, it.requestHeaders.getFirst("Authorization"), it.requestBody.readBytes())
                val bytes = answer.toByteArray()
                it.sendResponseHeaders(status, bytes.size.toLong())
                it.responseBody.write(bytes)
            }
        }
        start()
    }

    val url = "http://127.0.0.1:${server.address.port}/upload"

    override fun close() = server.stop(0)
}

/**
 * The entries of a zip archive by name.
 */
fun ByteArray.unzip(): Map<String, ByteArray> = ZipInputStream(inputStream()).use { zip ->
    generateSequence { zip.nextEntry }.associate { it.name to zip.readBytes() }
}
