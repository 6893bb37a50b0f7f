/*
 * Holds the registers of the line-program state machine; reset restores the defaults, with isStmt
 * taken from the header flag given at construction.
 */
package com.yandex.android.appmetrica.ndk.dwarf.line

class LineRegisters(private val defaultIsStmt: Boolean) {

    var address = 0L
    /**
     * File and line start at 1, not 0.
     */
    var file = 1
    var line = 1
    var column = 0L
    var opIndex = 0L
    var isStmt = defaultIsStmt
    var basicBlock = false
    var endSequence = false
    var prologueEnd = false
    var epilogueBegin = false
    var isa = 0L
    var discriminator = 0L

    init {
        reset()
    }

    fun reset() {
        address = 0
        file = 1
        line = 1
        column = 0
        opIndex = 0
        isStmt = defaultIsStmt
        basicBlock = false
        endSequence = false
        prologueEnd = false
        epilogueBegin = false
        isa = 0
        discriminator = 0
    }
}
