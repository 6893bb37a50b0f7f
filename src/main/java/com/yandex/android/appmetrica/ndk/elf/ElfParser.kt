/*
 * Makes one pass over an ELF file and reports what it finds to an ElfVisitor. It reads the
 * identification bytes and switches the reader to the file's byte order. It then reads the file
 * header and section table, and uses the table to find the build ID, ARM version, symbols and
 * DWARF data. The reader is closed when parsing ends, even if an exception is thrown.
 */
package com.yandex.android.appmetrica.ndk.elf

import com.yandex.android.appmetrica.ndk.io.BinaryReader
import com.yandex.android.appmetrica.ndk.io.FileByteSource
import com.yandex.android.appmetrica.ndk.dwarf.DwarfReader
import java.io.File

internal object ElfParser {

    fun parse(input: File, visitor: ElfVisitor) {
        BinaryReader(FileByteSource(input)).use {
            parseFile(it, visitor)
        }
    }

    private fun parseFile(reader: BinaryReader, visitor: ElfVisitor) {
        reader.seek(0)
        val ident = ElfIdentParser.readIdent(reader)
        // This must come after readIdent and before readFileHeader: the ident is read as single
        // bytes, but every later multi-byte field depends on this byte order.
        reader.byteOrder = ident.elfData.byteOrder
        parseHeadersAndSections(reader, ident, visitor)
    }

    private fun parseHeadersAndSections(
        reader: BinaryReader,
        ident: ElfIdent,
        visitor: ElfVisitor,
    ) {
        val header = reader.readFileHeader(ident)
        visitor.visitFileHeader(header)

        val sectionTable = reader.readSectionTable(header)
        visitor.visitSectionTable(sectionTable)

        // Header, section table, build ID and ARM version are visited in this order to match the
        // visitor's expected sequence.
        val buildId = ElfBuildIdReader.findBuildId(reader, sectionTable)
        visitor.visitBuildId(buildId)

        val armVersion = ArmAttributesReader.readArmVersion(reader, header, sectionTable)
        // A missing ARM version is skipped rather than reported as null.
        if (armVersion != null) {
            visitor.visitArmVersion(armVersion)
        }

        parseDebugData(reader, ident, sectionTable, visitor)
    }

    private fun parseDebugData(
        reader: BinaryReader,
        ident: ElfIdent,
        sectionTable: ElfSectionTable,
        visitor: ElfVisitor,
    ) {
        // startDebugSection and endDebugSection bracket the symbol and DWARF output; an exception
        // in between means endDebugSection is not called.
        visitor.startDebugSection()
        visitor.visitSymbols(readSymbols(reader, ident.elfClass, sectionTable))
        val debugSections = DwarfSectionsFinder.findDwarfSections(sectionTable)
        if (debugSections != null) {
            DwarfReader.readDebugInfo(
                reader,
                visitor,
                ident.elfData.byteOrder,
                debugSections,
            )
        }
        visitor.endDebugSection()
    }
}
