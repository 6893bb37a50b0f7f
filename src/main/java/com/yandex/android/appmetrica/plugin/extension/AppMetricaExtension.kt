package com.yandex.android.appmetrica.plugin.extension

import com.android.build.gradle.api.ApplicationVariant

/**
 * The `appmetrica { }` block; a build script sets each function with a closure that gets the
 * variant.
 */
open class AppMetricaExtension {
    var enable: (variant: ApplicationVariant) -> Boolean = { _ -> true }
    var offline: (variant: ApplicationVariant) -> Boolean = { _ -> false }
    var postApiKey: (variant: ApplicationVariant) -> String = { _ -> "" }
    val ndk = AppMetricaNdkExtension()
}
