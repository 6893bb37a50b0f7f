package com.yandex.android.appmetrica.ndk.io

import java.io.Closeable
import java.io.File
import java.nio.ByteBuffer
import java.nio.channels.FileChannel

/**
 * The whole file mapped read-only, for random access by BinaryReader.
 */
class FileByteSource(file: File) : Closeable {
    private val channel = FileChannel.open(file.toPath())

    val buffer: ByteBuffer = channel.map(FileChannel.MapMode.READ_ONLY, 0, channel.size())

    override fun close() {
        channel.close()
    }
}
