package com.yandex.android.appmetrica.ndk.elf

/**
 * e_machine values of the Android ABIs, with the architecture name written to ySYM.
 */
internal enum class ElfMachine(val value: Int, val archName: String) {
    EM_386(3, "x86"),
    EM_ARM(40, "arm"),
    EM_X86_64(62, "x86_64"),
    EM_AARCH64(183, "arm64");

    companion object {
        val machineByValue = values().associateBy { it.value }
    }
}
