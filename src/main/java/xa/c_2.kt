/*
 * Sealed class whose subclasses implement three generic abstract methods that take ca.b_2
 * arguments.
 */
package xa

sealed class c_2 {
    abstract fun <T> a(type: ca.b_2<T>, dependencies: List<ra.b_2<*>> = emptyList()): ra.b_2<T>
    abstract fun <T> c(type: ca.b_2<in T>, key: String): ra.a_2<out T>
    abstract fun <T> d(type: ca.b_2<in T>, value: T): ra.i_2<T>
}
