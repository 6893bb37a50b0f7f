// Stand-in for the upload API (the https URLs of UploadConfigAction and UploadTaskConfigurator),
// which can't be reached from here: an HTTP server on 127.0.0.1 that takes the archives the
// plugin's upload tasks send and unpacks them under <folder>/<build_id>/.
//
// Arguments: <port> <post API key> <folder>
package uploadapi

import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.io.IOException
import java.net.InetSocketAddress
import java.util.zip.ZipInputStream

private val UPLOAD_PATHS = setOf(
    "/management/v1/application/crash/android_native/upload",
    "/management/v1/application/crash/proguard/upload",
)

fun main(args: Array<String>) {
    val (port, postApiKey, folder) = args
    val server = HttpServer.create(InetSocketAddress("127.0.0.1", port.toInt()), 0)
    server.createContext("/") { exchange -> exchange.use { answer(it, postApiKey, File(folder)) } }
    server.start()
    println("Upload API stand-in on http://127.0.0.1:$port")
}

private fun answer(exchange: HttpExchange, postApiKey: String, folder: File) {
    val (status, text) = when {
        exchange.requestURI.path !in UPLOAD_PATHS -> 404 to "No such path"
        exchange.requestMethod != "PUT" -> 405 to "Only PUT is served"
        exchange.requestHeaders.getFirst("Authorization") != "Post-Api-Key $postApiKey" -> 403 to "Wrong post API key"
        else -> receive(exchange.requestURI.path, exchange.requestBody.readBytes(), folder)
    }
    val bytes = text.toByteArray()
    exchange.sendResponseHeaders(status, bytes.size.toLong())
    exchange.responseBody.write(bytes)
}

private fun receive(path: String, body: ByteArray, folder: File): Pair<Int, String> {
    val entries = linkedMapOf<String, ByteArray>()
    try {
        ZipInputStream(body.inputStream()).use { zip ->
            generateSequence { zip.nextEntry }.forEach { entries[it.name] = zip.readBytes() }
        }
    } catch (e: IOException) {
        return 400 to "Not a zip archive: ${e.message}"
    }
    val info = entries["info.txt"]?.decodeToString() ?: return 400 to "The archive holds no info.txt"
    val buildId = JsonParser.parseString(info).asJsonObject["build_id"].asString
    val target = File(folder, buildId)
    println("PUT $path: ${entries.size} entries into $target")
    entries.forEach { (name, bytes) ->
        File(target, name).apply { parentFile.mkdirs() }.writeBytes(bytes)
        println("  $name, ${bytes.size} bytes")
    }
    println("  info.txt: $info")
    return 200 to """{"build_id":"$buildId","entries":${entries.size},"bytes":${entries.values.sumOf { it.size }}}"""
}
