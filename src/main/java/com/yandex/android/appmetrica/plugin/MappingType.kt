/*
 * Names the two mapping formats, PROGUARD and R8.
 */
package com.yandex.android.appmetrica.plugin

enum class MappingType {
    PROGUARD, R8
}
