package com.yandex.android.appmetrica.ndk.io

import java.io.Closeable
import java.io.EOFException
import java.io.ByteArrayOutputStream
import java.nio.ByteOrder
import java.nio.charset.Charset

/**
 * Reads fixed-size values in byteOrder, LEB128 values and strings at a movable position. Reading
 * past the end throws EOFException.
 */
class BinaryReader(private val source: FileByteSource) : Closeable {
    private val buffer = source.buffer

    var byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN

    fun position(): Long = buffer.position().toLong()

    fun seek(position: Long) {
        if (position < 0 || position > buffer.limit()) {
            throw EOFException("Position $position is outside of ${buffer.limit()} bytes")
        }
        buffer.position(position.toInt())
    }

    fun skip(count: Int) = seek(position() + count)

    fun readBytes(count: Int): ByteArray {
        if (count > buffer.remaining()) {
            throw EOFException("Cannot read $count bytes at ${position()}")
        }
        return ByteArray(count).also { buffer.get(it) }
    }

    fun readByte(): Byte = readBytes(1)[0]

    fun readShort(): Short = readUnsigned(2).toShort()

    fun readInt(): Int = readInt(4)

    /**
     * Zero-extended: readInt(1) of 0xFF is 255.
     */
    fun readInt(size: Int): Int = readUnsigned(size).toInt()

    /**
     * Sign-extended: readLong(4) of 0xFFFFFFFF is -1.
     */
    fun readLong(size: Int): Long {
        val shift = Long.SIZE_BITS - size * Byte.SIZE_BITS
        return readUnsigned(size) shl shift shr shift
    }

    fun readUnsigned(size: Int): Long = readBytes(size).toUnsignedLong(byteOrder)

    fun readAddress(size: Int): Long = readUnsigned(size)

    fun readWord(size: Int): Long = readUnsigned(size)

    fun readUnsignedLeb128(): Long {
        var result = 0L
        var shift = 0
        do {
            val byte = readByte().toLong()
            result = result or ((byte and 0x7F) shl shift)
            shift += 7
        } while (byte and 0x80 != 0L)
        return result
    }

    fun readSignedLeb128(): Long {
        var result = 0L
        var shift = 0
        var byte: Long
        do {
            byte = readByte().toLong()
            result = result or ((byte and 0x7F) shl shift)
            shift += 7
        } while (byte and 0x80 != 0L)
        if (shift < Long.SIZE_BITS && byte and 0x40 != 0L) {
            result = result or (-1L shl shift)
        }
        return result
    }

    fun readUleb128(): Int = readUnsignedLeb128().toInt()

    fun readSleb128(): Int = readSignedLeb128().toInt()

    /**
     * Reads up to the NUL byte, which is consumed and left out.
     */
    fun readString(charset: Charset): String {
        val bytes = ByteArrayOutputStream()
        var byte = readByte()
        while (byte != 0.toByte()) {
            bytes.write(byte.toInt())
            byte = readByte()
        }
        return bytes.toString(charset)
    }

    /**
     * A block whose length is stored before it in lengthSize bytes.
     */
    fun readBlock(lengthSize: Int): ByteArray = readBytes(readInt(lengthSize))

    fun readUleb128Block(): ByteArray = readBytes(readUleb128())

    override fun close() {
        source.close()
    }
}

/**
 * The bytes as an unsigned number in the given order; at most eight bytes.
 */
fun ByteArray.toUnsignedLong(byteOrder: ByteOrder): Long =
    (if (byteOrder == ByteOrder.LITTLE_ENDIAN) reversedArray() else this)
        .fold(0L) { result, byte -> (result shl 8) or (byte.toLong() and 0xFF) }
