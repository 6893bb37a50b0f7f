package com.yandex.android.appmetrica.ndk

/**
 * One line table row: size bytes from address belong to line and column of the file at fileIndex
 * in the unit's files.
 */
data class DebugLine(
    val address: Long,
    val size: Long,
    val fileIndex: Int,
    val line: Int,
    val column: Long,
)
