/*
 * Collects the attributes shared by DWARF program entries (name, linkage name, declaration and
 * inline flags, specification and abstract origin offsets, pc bounds and a ranges offset) as a
 * visitor feeds them in, for subclasses to build from. The gathered name then goes through
 * createNameProvider. That either wraps the name and publishes it in the file context's maps under
 * this entry's offset, or returns resolvers that look up the entries this one refers to. A value
 * of -1 marks an offset or pc that was never visited.
 */
package com.yandex.android.appmetrica.ndk.dwarf.die

import com.yandex.android.appmetrica.ndk.dwarf.NameProvider
import com.yandex.android.appmetrica.ndk.dwarf.StringNameProvider
import com.yandex.android.appmetrica.ndk.dwarf.abbrev.DWAttribute
import com.yandex.android.appmetrica.ndk.dwarf.abbrev.DWForm
import com.yandex.android.appmetrica.ndk.dwarf.units.CompileUnit

abstract class AbstractDie(
    private val offset: Long,
    private val cuContext: CompileUnit
) : AttributeVisitor {

    protected var name: String? = null
        private set
    protected var linkageName: String? = null
        private set
    private var declaration: Boolean = false
    private var inline: Boolean = false
    /**
     * These offsets are the keys looked up in the file context's stringNameMap and nameProviderMap
     * when this entry has no name of its own.
     */
    private var specificationOffset: Long = -1
    private var abstractOriginOffset: Long = -1
    protected var highPc: Long = -1
    protected var highPcIsAddress: Boolean = false
        private set
    protected var lowPc: Long = -1
        private set
    protected var rangesOffset: Long = -1
        private set

    override fun visitBlock(attribute: DWAttribute, form: DWForm, value: ByteArray) {
        when (attribute) {
            DWAttribute.HIGH_PC -> {
                // A block high_pc is a length rather than an address, so the flag is cleared and
                // the subclass adds lowPc when it builds.
                highPc = cuContext.fileContext.referenceBytesConverter.convert(value)
                highPcIsAddress = false
            }
            DWAttribute.INLINE -> inline = true
            else -> {
            }
        }
    }

    override fun visitLong(attribute: DWAttribute, value: Long) {
        when (attribute) {
            // Only a value of exactly 1 marks a declaration; any other value clears the flag.
            DWAttribute.DECLARATION -> declaration = value == 1L
            DWAttribute.SPECIFICATION -> specificationOffset = value
            DWAttribute.ABSTRACT_ORIGIN -> abstractOriginOffset = value
            DWAttribute.HIGH_PC -> {
                highPc = value
                highPcIsAddress = true
            }
            DWAttribute.LOW_PC -> lowPc = value
            DWAttribute.RANGES -> rangesOffset = value
            else -> {
            }
        }
    }

    override fun visitString(attribute: DWAttribute, value: String) {
        when (attribute) {
            DWAttribute.NAME -> name = value
            DWAttribute.LINKAGE_NAME -> linkageName = value
            else -> {
            }
        }
    }

    // Without a name of its own, the name is resolved lazily through the
    // specification and abstract origin entries registered by offset
    protected fun createNameProvider(tempName: String?): NameProvider {
        if (tempName != null) {
            val nameProvider = StringNameProvider(tempName)
            // A named declaration publishes its plain name so entries whose specification points
            // at this offset can find it.
            if (declaration) {
                cuContext.fileContext.stringNameMap[offset] = tempName
            }
            // A named inline entry publishes its provider so entries whose abstract origin points
            // at this offset can reuse it.
            if (inline) {
                cuContext.fileContext.nameProviderMap[offset] = nameProvider
            }
            return nameProvider
        } else {
            val specificationNameProvider = SpecificationNameResolver(
                cuContext.fileContext.stringNameMap,
                specificationOffset
            )
            val abstractOriginNameProvider = AbstractOriginNameResolver(
                cuContext.fileContext.nameProviderMap,
                abstractOriginOffset
            )
            val symbolNameProvider = SymbolNameResolver(
                specificationNameProvider,
                abstractOriginNameProvider
            )
            // An unnamed inline entry publishes its specification-based resolver, so later
            // abstract-origin lookups at this offset go through the specification chain.
            if (inline) {
                cuContext.fileContext.nameProviderMap[offset] = specificationNameProvider
            }
            return symbolNameProvider
        }
    }

}
