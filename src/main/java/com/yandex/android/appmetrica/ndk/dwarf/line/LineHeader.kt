/*
 * Holds the decoded header fields of one line-number program; endOffset is the absolute reader
 * position where the unit ends, which bounds the opcode loop.
 */
package com.yandex.android.appmetrica.ndk.dwarf.line

class LineHeader(
    val length: Long,
    val version: Int,
    val headerLength: Long,
    val minimumInstructionLength: Byte,
    val maximumOperationsPerInstruction: Byte,
    val defaultIsStatement: Boolean,
    val lineBase: Byte,
    val lineRange: Byte,
    val opcodeBase: Byte,
    val standardOpcodeLengths: ByteArray,
    val endOffset: Long
)
