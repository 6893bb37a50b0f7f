/*
 * Pairs one attribute with the form its value is encoded in.
 */
package com.yandex.android.appmetrica.ndk.dwarf.abbrev

class AttributeSpec(val attribute: DWAttribute, val form: DWForm)
