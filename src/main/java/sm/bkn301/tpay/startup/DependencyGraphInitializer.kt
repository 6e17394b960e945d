/*
 * An androidx.startup initializer with no dependencies of its own that looks up the Hilt startup
 * entry point from the application context and yields Unit.
 */
package sm.bkn301.tpay.startup

import android.content.Context
import androidx.startup.Initializer
import dagger.hilt.android.EntryPointAccessors
import di.StartupEntryPoint

class DependencyGraphInitializer : Initializer<Unit> {

    override fun create(context: Context) {
        // A missing application context ends creation with IllegalStateException before Hilt is
        // reached.
        val appContext = context.applicationContext ?: throw IllegalStateException()
        val entryPoint = EntryPointAccessors.fromApplication(
            appContext,
            StartupEntryPoint::class.java,
        )
    }

    override fun dependencies(): List<Class<out Initializer<*>>> = emptyList()
}
