/*
 * Collects the directory and file tables of one unit, together with its header and the shared
 * registers.
 */
package com.yandex.android.appmetrica.ndk.dwarf.line

class LineTable(val header: LineHeader, val registers: LineRegisters, val addressSize: Int) {

    /**
     * Index 0 is an empty placeholder, so the directories read from the stream start at index 1
     * and index 0 resolves to an empty name.
     */
    private val directories = mutableListOf("")
    val files = mutableListOf(FileEntry("", "", 0, 0))

    fun addDirectory(directory: String) {
        directories.add(directory)
    }

    fun addFile(fileName: String, directoryIndex: Int, modificationTime: Int, length: Int) {
        // The directory index is resolved now, and an index past the list throws
        // IndexOutOfBoundsException.
        files.add(FileEntry(fileName, directories[directoryIndex], modificationTime, length))
    }
}
