/*
 * Supplies a build identifier for a variant as a random UUID string.
 */
package com.yandex.android.appmetrica.plugin

import com.android.build.gradle.api.ApplicationVariant
import java.util.UUID
import java.util.function.Function

internal class UuidProvider : Function<ApplicationVariant, String> {

    override fun apply(variant: ApplicationVariant): String {
        return generateUuid(variant)
    }

    private fun generateUuid(variant: ApplicationVariant): String {
        // The variant does not affect the result; every call yields a new random value.
        return UUID.randomUUID().toString()
    }

    companion object {

        val instance = UuidProvider()
    }
}
