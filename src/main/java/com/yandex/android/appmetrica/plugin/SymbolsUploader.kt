package com.yandex.android.appmetrica.plugin

import java.io.File
import org.apache.http.HttpStatus
import org.apache.http.client.HttpResponseException
import org.apache.http.client.methods.HttpPut
import org.apache.http.entity.FileEntity
import org.apache.http.impl.client.HttpClients
import org.gradle.api.logging.Logger

class SymbolsUploader(
    internal val logger: Logger,
    private val url: String,
    private val postApiKey: String
) {

    private var attempts: Int = 0

    fun upload(zippedFile: File) {
        val httpClient = HttpClients.createDefault()
        val request = HttpPut(url)
        // The same request and file entity are sent again on each retry.
        request.entity = FileEntity(zippedFile)
        request.addHeader("Authorization", "Post-Api-Key $postApiKey")
        request.addHeader("Content-Type", "application/zip; charset=utf-8")
        logger.info("Executing request " + request.requestLine)
        val responseHandler = UploadResponseHandler(this)
        // Only 5xx responses are retried; after three failed attempts the upload is given up.
        // The client and its connections are released however the upload ends.
        httpClient.use {
            while (true) {
                try {
                    val response = httpClient.execute<String>(request, responseHandler)
                    logger.info("Response: $response")
                    break
                } catch (e: HttpResponseException) {
                    val statusCode = e.statusCode
                    // A status outside 500–599 is rethrown at once. Other exceptions, such as I/O
                    // errors, are not caught here and are never retried.
                    if (statusCode < HttpStatus.SC_INTERNAL_SERVER_ERROR ||
                        statusCode > 599
                    ) {
                        throw e
                    }
                    attempts++
                    if (attempts >= 3) {
                        // Giving up rethrows the third 5xx, so the caller sees the refused upload.
                        throw e
                    }
                }
            }
        }
    }
}
