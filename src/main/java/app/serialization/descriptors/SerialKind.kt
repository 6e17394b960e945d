/*
 * Root of the descriptor kinds; each kind prints, and hashes, as its simple class name.
 */
package app.serialization.descriptors

sealed class SerialKind {
    object EnumKind: SerialKind()
    object ContextualKind: SerialKind()

    override fun hashCode(): Int = toString().hashCode()

    override fun toString(): String = this::class.simpleName!!
}
