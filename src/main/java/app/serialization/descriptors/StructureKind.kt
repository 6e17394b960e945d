/*
 * Singleton kinds for composite shapes such as classes, lists, maps and their entries; since each
 * is an object, kinds compare by identity.
 */
package app.serialization.descriptors

sealed class StructureKind : SerialKind() {
    object ClassStructure : StructureKind()
    object ListStructure : StructureKind()
    object MapStructure : StructureKind()
    object MapEntryStructure : StructureKind()
    object TupleStructure : StructureKind()
    object SetStructure : StructureKind()
    object ArrayStructure : StructureKind()
    object ObjectStructure : StructureKind()
    object SealedStructure : StructureKind()
}
