/*
 * Builds a line table by reading the header, then the include directories, then the file entries.
 * The order is fixed because each block follows the last in the stream, and files refer to
 * directory indexes that must already be added.
 */
package com.yandex.android.appmetrica.ndk.dwarf.line

import com.yandex.android.appmetrica.ndk.io.BinaryReader

object LineTableReader {

    fun readLineTable(reader: BinaryReader, addressSize: Int): LineTable {
        val header = LineHeaderReader.readHeader(reader)
        // Registers start with the header's default is-statement flag.
        val registers = LineRegisters(header.defaultIsStatement)
        val lineTable = LineTable(header, registers, addressSize)
        readDirectories(reader, lineTable)
        readFiles(reader, lineTable)
        return lineTable
    }

    private fun readDirectories(reader: BinaryReader, lineTable: LineTable) {
        while (true) {
            val directory = reader.readString(Charsets.UTF_8)
            // An empty string ends the directory list and is not added.
            if (directory.isEmpty()) {
                break

            } else {
                lineTable.addDirectory(directory)
            }
        }
    }

    private fun readFiles(reader: BinaryReader, lineTable: LineTable) {
        while (true) {
            val fileName = reader.readString(Charsets.UTF_8)
            // An empty name ends the file list.
            if (fileName.isEmpty()) {
                break

            } else {
                // Arguments are evaluated left to right, so the three ULEB128 values are read as
                // directory index, modification time and length.
                lineTable.addFile(fileName, reader.readUleb128(), reader.readUleb128(), reader.readUleb128())
            }
        }
    }
}
