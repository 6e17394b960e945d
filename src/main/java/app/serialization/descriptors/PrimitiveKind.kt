/*
 * Singleton kinds for the primitive values a descriptor can describe.
 */
package app.serialization.descriptors

sealed class PrimitiveKind : SerialKind() {
    object BooleanKind : PrimitiveKind()
    object ByteKind : PrimitiveKind()
    object IntKind : PrimitiveKind()
    object StringKind : PrimitiveKind()
}
