/*
 * Carries the build metadata serialized to JSON, where each property is written under the
 * snake_case key given by its SerializedName annotation.
 */
package com.yandex.android.appmetrica.plugin

import com.google.gson.annotations.SerializedName

data class BuildInfo(
    @SerializedName("build_id")
    val buildId: String,

    @SerializedName("version_name")
    val versionName: String,

    @SerializedName("version_code")
    val versionCode: Int,

    @SerializedName("mapping_type")
    val mappingType: MappingType,

    @SerializedName("split_version_codes")
    val splitVersionCodes: Set<Int>
)
