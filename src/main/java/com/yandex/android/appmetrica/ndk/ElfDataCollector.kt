/*
 * Receives callbacks from an ELF parse and fills an ObjectFileBuilder from them. The header, build
 * id and ARM version callbacks set the architecture name and two hex identifiers.
 * startDebugSection then creates the builder from those values, and the symbol and debug-info
 * callbacks append to it. Because these fields are lateinit, the callbacks must arrive in that
 * order: the header before the ARM version, the build id before startDebugSection, and
 * startDebugSection before any symbols or units. Otherwise Kotlin throws on the uninitialized
 * access.
 */
package com.yandex.android.appmetrica.ndk

import com.yandex.android.appmetrica.ndk.dwarf.units.CompileUnit as CompileUnitContext
import com.yandex.android.appmetrica.ndk.dwarf.units.range.NamedRangeIndex
import com.yandex.android.appmetrica.ndk.dwarf.line.DwarfLineEntry
import com.yandex.android.appmetrica.ndk.dwarf.line.LineTable
import com.yandex.android.appmetrica.ndk.elf.ElfFileHeader
import com.yandex.android.appmetrica.ndk.elf.ElfMachine
import com.yandex.android.appmetrica.ndk.elf.ElfSectionTable
import com.yandex.android.appmetrica.ndk.elf.ElfSymbol
import com.yandex.android.appmetrica.ndk.elf.ElfVisitor
import java.nio.ByteOrder

internal class ElfDataCollector : ElfVisitor {
    /**
     * Assigned only in startDebugSection, so reading it earlier throws.
     */
    lateinit var builder: ObjectFileBuilder
        private set

    private lateinit var arch: ElfMachine
    private lateinit var archName: String
    private var isArm: Boolean = false
    private var hasSymbols: Boolean = false

    private lateinit var identifier: String
    private lateinit var codeId: String

    override fun visitFileHeader(fileHeader: ElfFileHeader) {
        arch = fileHeader.machine
        isArm = arch == ElfMachine.EM_ARM || arch == ElfMachine.EM_AARCH64
        archName = fileHeader.machine.archName
    }

    override fun visitSectionTable(sectionHeaders: ElfSectionTable) {
        // This flag only decides which message startDebugSection prints.
        hasSymbols = sectionHeaders.hasDebugInfo()
    }

    override fun visitBuildId(bs: ByteArray?) {
        // A missing build id aborts the parse, so every builder gets an identifier.
        if (bs == null) throw ElfParseException("Not found ELF build id")
        // identifier is the reordered hex plus a trailing '0', while codeId keeps the raw byte
        // order.
        identifier = toBuildIdHex(bs) + '0'
        codeId = toHex(bs)
    }

    override fun visitArmVersion(armVersion: String) {
        // Only 32-bit ARM gets the suffix, so a version "7" appends "v7".
        if (arch == ElfMachine.EM_ARM) {
            archName += "v" + armVersion
        }
    }

    override fun startDebugSection() {
        builder = ObjectFileBuilder(
            identifier = identifier,
            codeId = codeId,
            architecture = archName,
        )
        println(
            if (hasSymbols) {
                "Using ELF symbols and DWARF elfData for ySYM generation."
            } else {
                "Using ELF elfData for ySYM generation."
            }
        )
    }

    override fun visitSymbols(elfSymbols: List<ElfSymbol>) {
        for (symbol in elfSymbols) {
            builder.addSymbol(symbol)
        }
    }

    override fun visitDebugInfo(
        context: CompileUnitContext,
        namedRanges: NamedRangeIndex,
        debugLineEntries: List<DwarfLineEntry>,
        lineTable: LineTable?
    ) {
        // Each file becomes directory/name, and with no line table the unit has no files.
        val fileNames = lineTable?.files?.map { "${it.directory}/${it.name}" } ?: emptyList()
        val lines = debugLineEntries.map { DebugLine(it.address, it.size, it.fileIndex, it.line, it.column) }
        builder.addUnit(
            CompileUnit(
                name = context.name,
                ranges = context.ranges,
                files = fileNames,
                lines = lines,
                subPrograms = context.children,
            )
        )
    }

    override fun endDebugSection() {
    }

    private fun toBuildIdHex(bs: ByteArray): String {
        // on little-endian hosts the first three groups (4, 2 and 2 bytes) are byte-swapped, the last 8 bytes are kept
        return if (ByteOrder.nativeOrder() == ByteOrder.BIG_ENDIAN) {
            toHex(bs)
        } else {
            // For example, bytes 00 11 22 33 44 55 66 77 followed by eight more give 33221100 5544
            // 7766 and then the last eight unchanged. The input needs at least 16 bytes or
            // copyOfRange throws, and bytes past 16 are dropped.
            val reordered = ArrayList<Byte>()
            reordered.addAll(bs.copyOfRange(0, 4).reversed())
            for (i in 4 until 8 step 2) {
                reordered.addAll(bs.copyOfRange(i, i + 2).reversed())
            }
            reordered.addAll(bs.copyOfRange(8, 16).toList())
            return toHex(reordered.toByteArray())
        }
    }

    private fun toHex(bs: ByteArray): String {
        // Each byte becomes two uppercase digits, with no separator.
        return bs.joinToString("") { byteToHex(it, 2) }
    }

    private fun byteToHex(b: Byte, length: Int): String {
        // toUByte keeps negative bytes positive, so -1 gives "FF" and 10 gives "0A".
        return b.toUByte().toString(16).padStart(length, '0').uppercase()
    }
}
