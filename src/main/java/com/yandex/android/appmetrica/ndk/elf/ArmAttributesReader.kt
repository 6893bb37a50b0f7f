/*
 * Finds the ARM attributes section of a 32-bit ARM file and walks its vendor subsections to the
 * "aeabi" one. Inside it, it walks the tagged groups to the file-scope group and scans attributes
 * until it reaches Tag_CPU_arch. Each level stores its own length, so anything not understood is
 * skipped by seeking to its end. The number found is turned into a version name.
 */
package com.yandex.android.appmetrica.ndk.elf

import com.yandex.android.appmetrica.ndk.io.BinaryReader

/**
 * Reads the ARM architecture version (Tag_CPU_arch) from the "aeabi" attributes of 32-bit ARM
 * files, e.g. "7" for ARMv7.
 */
internal object ArmAttributesReader {

    /**
     * Only file-scope attributes are scanned; groups with other tags are jumped over whole.
     */
    private const val TAG_FILE = 1
    private const val TAG_CPU_ARCH = 6
    /**
     * Holds a number followed by a string, and both must be read to reach the next attribute.
     */
    private const val TAG_COMPATIBILITY = 32

    /**
     * Tag_CPU_arch values in order, as the ARM ABI's addenda name them.
     */
    private val ARCH_VERSIONS = listOf(
        "Pre-4", "4", "4T", "5T", "5TE", "5TEJ", "6", "6KZ", "6T2", "6K", "7", "6-M", "6S-M",
        "7E-M", "8", "8-R", "8-M.baseline", "8-M.mainline", "8.1-A", "8.2-A", "8.3-A",
        "8.1-M.mainline", "9"
    )

    fun readArmVersion(reader: BinaryReader, header: ElfFileHeader, sections: ElfSectionTable): String? {
        if (header.machine != ElfMachine.EM_ARM) return null
        val section = sections.findSection(ArmAttributesSectionPredicate) ?: return null
        val end = section.offset + section.size
        // The first byte is the format version, subsections follow.
        reader.seek(section.offset + 1)
        while (reader.position() < end) {
            // The stored length counts its own four bytes, so it is added to the position taken
            // before they are read.
            val subsectionEnd = reader.position() + reader.readUnsigned(4)
            if (reader.readString(Charsets.US_ASCII) == "aeabi") {
                val arch = readCpuArch(reader, subsectionEnd)
                // A value past the table prints as the bare number, e.g. 30 gives "30".
                if (arch != null) return ARCH_VERSIONS.getOrElse(arch) { arch.toString() }
            }
            reader.seek(subsectionEnd)
        }
        return null
    }

    private fun readCpuArch(reader: BinaryReader, end: Long): Int? {
        while (reader.position() < end) {
            val start = reader.position()
            val tag = reader.readInt(1)
            // As with subsections, the length covers the tag byte and the length field, so it is
            // measured from start.
            val attributesEnd = start + reader.readUnsigned(4)
            while (tag == TAG_FILE && reader.position() < attributesEnd) {
                val attribute = reader.readUleb128()
                when {
                    // Returns as soon as the attribute is found; the bytes after it are not read.
                    attribute == TAG_CPU_ARCH -> return reader.readUleb128()
                    attribute == TAG_COMPATIBILITY -> {
                        reader.readUleb128()
                        reader.readString(Charsets.US_ASCII)
                    }
                    // Tag_CPU_raw_name, Tag_CPU_name, Tag_conformance and the odd tags above 32
                    // hold strings, the others numbers.
                    attribute == 4 || attribute == 5 || attribute == 67 ||
                        (attribute > TAG_COMPATIBILITY && attribute % 2 == 1) ->
                        reader.readString(Charsets.US_ASCII)
                    else -> reader.readUleb128()
                }
            }
            // Seeking to the stored end keeps the walk aligned wherever attribute parsing stopped.
            reader.seek(attributesEnd)
        }
        return null
    }
}
