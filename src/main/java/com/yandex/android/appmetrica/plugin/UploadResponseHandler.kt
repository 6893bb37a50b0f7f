/*
 * Turns an HTTP response from the symbols upload into its body text, accepting only 2xx statuses.
 */
package com.yandex.android.appmetrica.plugin

import org.apache.http.HttpResponse
import org.apache.http.HttpStatus
import org.apache.http.client.HttpResponseException
import org.apache.http.client.ResponseHandler
import org.apache.http.util.EntityUtils

internal class UploadResponseHandler(
    private val uploader: SymbolsUploader
) : ResponseHandler<String> {

    override fun handleResponse(response: HttpResponse): String {
        return parseResponse(response)
    }

    private fun parseResponse(response: HttpResponse): String {
        val statusCode = response.statusLine.statusCode
        uploader.logger.info("Response code: $statusCode")
        // Any status outside 200–299 raises HttpResponseException carrying the code and body, so
        // the uploader can retry 500–599 and rethrow the rest; for example, a 404 fails at once
        // while a 503 is retried.
        if (statusCode < HttpStatus.SC_OK || statusCode > 299) {
            throw HttpResponseException(
                statusCode,
                "Unexpected response status $statusCode ${EntityUtils.toString(
                    response.entity)}"
            )
        }
        return EntityUtils.toString(response.entity)
    }
}
