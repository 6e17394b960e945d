/*
 * Singleton kinds telling sealed hierarchies apart from open polymorphic ones.
 */
package app.serialization.descriptors

sealed class PolymorphicKind : SerialKind() {
    object SealedPolymorphic : PolymorphicKind()
    object OpenPolymorphic : PolymorphicKind()
}
