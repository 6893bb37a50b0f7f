package com.yandex.android.appmetrica.ndk

import com.yandex.android.appmetrica.ndk.dwarf.DwarfException
import java.io.File
import java.util.Collections
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertThrows
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir

/**
 * The fixtures are built from src/test/resources/ndk/native.c by build.sh there; the expected
 * values are those readelf and objdump show for them.
 */
class ObjectFileParserTest {

    private fun convert(name: String): List<String> =
        ObjectFileFormatter.format(ObjectFileParser().parse(File("src/test/resources/ndk/libnative-$name.so")))
            .lines()

    private fun assertHasRun(ysym: List<String>, vararg lines: String) {
        assertTrue(Collections.indexOfSubList(ysym, lines.toList()) >= 0) {
            "${lines.joinToString("\n")}\nnot found in\n${ysym.joinToString("\n")}"
        }
    }

    @Test
    fun `x86_64 library`() {
        val ysym = convert("x86_64")
        assertEquals("Object file", ysym.first())
        assertEquals("Object file end", ysym.last())
        // readelf -n: Build ID cb3cac15dbd0fbbb10c4b18061c85509dccd2605
        assertEquals("Identifier 15AC3CCBD0DBBBFB10C4B18061C855090", ysym[1])
        assertEquals("Architecture x86_64", ysym[2])
        // readelf --debug-dump=info: the unit's ranges at 0x90, native_sum from 0x1100 for 0xb
        // bytes, scale inlined at line 8 column 12 (ranges at 0) and column 23 (0x1100 for 4)
        assertHasRun(ysym, "Compile unit native.c", "Range 1100 110b", "Range 1110 1119")
        assertHasRun(
            ysym,
            "Function native_sum", "Range 1100 110b",
            "Inline 1 scale 1 8 12", "Range 1100 1100", "Range 1104 1108",
            "Inline 1 scale 1 8 23", "Range 1100 1104",
        )
        // objdump --dwarf=decodedline: native.c line 8 at 0x1108, line 9 at 0x110a, end at 0x110b
        assertHasRun(ysym, "Line 1108 2 1 8 21", "Line 110a 1 1 9 1")
        assertTrue("Symbol 1100 b native_sum" in ysym)
        assertTrue(ysym.none { it.endsWith(" __cxa_finalize") }) { "undefined symbols are left out" }
    }

    @Test
    fun `32-bit ARM library`() {
        val ysym = convert("armv7")
        // readelf -n: Build ID c4927405895550a951b3a2a62540b9e0efd0eada; readelf -A: Tag_CPU_arch v7
        assertEquals("Identifier 057492C45589A95051B3A2A62540B9E00", ysym[1])
        assertEquals("Architecture armv7", ysym[2])
        assertHasRun(
            ysym,
            "Function native_twice", "Range 394 3a0",
            "Inline 1 scale 1 13 12", "Range 394 394", "Range 394 398",
        )
        // objdump --dwarf=decodedline: line 3 at 0x38c, line 9 at 0x38e, end at 0x392
        assertHasRun(ysym, "Line 38c 2 1 3 22", "Line 38e 4 1 9 1")
        assertTrue("Symbol 385 e native_sum" in ysym)
    }

    @Test
    fun `AArch64 library`() {
        val ysym = convert("arm64")
        // readelf -n: Build ID 6b48bd97ed429f001480a703381b58072cea90e9
        assertEquals("Identifier 97BD486B42ED009F1480A703381B58070", ysym[1])
        assertEquals("Architecture arm64", ysym[2])
        assertHasRun(ysym, "Inline 1 scale 1 8 23", "Range 580 584")
        // objdump --dwarf=decodedline: line 9 at 0x58c, end at 0x594
        assertHasRun(ysym, "Line 58c 8 1 9 1")
    }

    @Test
    fun `debug build without range lists`() {
        val ysym = convert("debug")
        // readelf --debug-dump=info: low_pc and high_pc only, scale is not inlined at -O0
        assertHasRun(ysym, "Compile unit native.c", "Range 10f9 1159")
        assertHasRun(ysym, "Function native_sum", "Range 110e 113b", "Function scale", "Range 10f9 110e")
        assertHasRun(ysym, "Line 111d c 1 8 12", "Line 1129 a 1 8 23")
    }

    @Test
    fun `functions inside a namespace`() {
        // readelf --debug-dump=info: clang puts twice inside the namespace entry, 0x1100 for 7 bytes
        assertHasRun(convert("cpp"), "Function _ZN6native5twiceEi", "Range 1100 1107")
    }

    @Test
    fun `library without a build id note takes its identifier from text`() {
        // The first 4096 bytes of .text XOR-folded give f52f5e77c1a1b09418aab003749cf82c.
        assertEquals("Identifier 775E2FF5A1C194B018AAB003749CF82C0", convert("no-build-id")[1])
    }

    @Test
    fun `files that are no ELF library or hold unknown forms are refused`(@TempDir dir: File) {
        val text = File(dir, "libtext.so").apply { writeText("#!/bin/sh\necho this is a script, not an ELF library\n") }
        assertEquals(
            "Invalid magic number for file",
            assertThrows(Exception::class.java) { ObjectFileParser().parse(text) }.message
        )
        assertThrows(IllegalArgumentException::class.java) { ObjectFileParser().parse(dir) }
        // dwz's DW_FORM_GNU_strp_alt: its size is unknown, so nothing after it could be read.
        assertEquals(
            "Unsupported attribute form",
            assertThrows(DwarfException::class.java) { convert("dwz") }.message
        )
    }
}
