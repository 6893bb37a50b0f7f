/*
 * Holds per-variant callbacks for enabling the feature and listing files, defaulting to disabled,
 * scanning build output and no extras.
 */
package com.yandex.android.appmetrica.plugin.extension

import com.android.build.gradle.api.ApplicationVariant
import java.io.File

class AppMetricaNdkExtension {
    var enable: (variant: ApplicationVariant) -> Boolean = { _ -> false }
    var soFiles: (variant: ApplicationVariant) -> List<File> =
        { variant -> getSoFiles(variant) }
    var additionalSoFiles: (variant: ApplicationVariant) -> List<File> =
        { emptyList() }
}
