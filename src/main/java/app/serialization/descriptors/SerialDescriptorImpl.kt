/*
 * Immutable descriptor that copies a builder's element lists into arrays once, then answers every
 * per-element query by index; a name-to-index map serves lookups by name, and equality compares
 * the serial name, type parameters and each element descriptor's name and kind.
 */
package app.serialization.descriptors

import app.common.computeHashCode
import app.serialization.support.NameSetProvider

class SerialDescriptorImpl(
    override val serialName: String,
    override val kind: SerialKind,
    private val elementCount: Int,
    typeParameters: List<SerialDescriptor>,
    builder: SerialDescriptorBuilder
) : SerialDescriptor, NameSetProvider {

    /**
     * Hash set for fast membership tests by name; duplicate names collapse to one entry here.
     */
    override val elementNameSet: Set<String> = builder.elementNames.toHashSet()
    override val annotations: List<Annotation> = builder.annotations

    private val elementNames: Array<String> = builder.elementNames.toTypedArray()
    private val elementDescriptors: Array<SerialDescriptor> = builder.elementDescriptors.toTypedArray()
    private val elementAnnotations: Array<List<Annotation>> = builder.elementAnnotations.toTypedArray()
    private val elementOptional: BooleanArray = builder.elementOptional.toBooleanArray()
    /**
     * With duplicate names the later index wins, since toMap keeps the last pair for a key.
     */
    private val indices: Map<String, Int> = elementNames.withIndex().map { it.value to it.index }.toMap()
    private val typeParameterDescriptors: Array<SerialDescriptor> = typeParameters.toTypedArray()
    /**
     * Computed on the first hashCode call and then reused.
     */
    private val hashCodeLazy: Int by lazy { computeHashCode(this, typeParameterDescriptors) }

    override fun hashCode(): Int = hashCodeLazy

    /**
     * Example: serialName Point with elements x and y described as A and B gives Point(x: A, y:
     * B).
     */
    override fun toString(): String =
        (0 until elementCount).joinToString(", ", "$serialName(", ")") { i -> "${getElementName(i)}: ${getElementDescriptor(i).serialName}" }

    // -3 marks a name that is not an element of this descriptor
    override fun getElementIndex(name: String): Int = indices[name] ?: -3

    override val elementsCount: Int get() = elementCount

    /**
     * Element names, annotations and optional flags are not compared, so two descriptors differing
     * only in those are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SerialDescriptorImpl) return false
        if (serialName != other.serialName) return false
        if (!typeParameterDescriptors.contentEquals(other.typeParameterDescriptors)) return false
        if (elementsCount != other.elementsCount) return false
        for (index in 0 until elementCount) {
            if (getElementDescriptor(index).serialName != other.getElementDescriptor(index).serialName) return false
            if (getElementDescriptor(index).kind != other.getElementDescriptor(index).kind) return false
        }
        return true
    }

    /**
     * Indexes the arrays directly, so an index outside 0 until the builder's element count throws.
     */
    override fun getElementName(index: Int): String = elementNames[index]

    override fun isNullable(): Boolean = false

    override fun isInline(): Boolean = false

    override fun getElementAnnotations(index: Int): List<Annotation> = elementAnnotations[index]

    override fun getElementDescriptor(index: Int): SerialDescriptor = elementDescriptors[index]

    override fun isElementOptional(index: Int): Boolean = elementOptional[index]
}
