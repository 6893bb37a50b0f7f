// Stand-in for the Android Gradle Plugin's `android` extension: only what the plugin reads.
package com.android.build.gradle

import com.android.build.gradle.api.ApplicationVariant

open class AppExtension {
    val applicationVariants: MutableList<ApplicationVariant> = mutableListOf()
}
