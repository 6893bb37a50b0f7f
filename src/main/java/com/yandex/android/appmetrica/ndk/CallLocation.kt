package com.yandex.android.appmetrica.ndk

/**
 * Where an inlined function is called: the index into the unit's files, the line and the column.
 */
data class CallLocation(val filePathId: Long, val line: Long, val column: Long)
