/*
 * Supplies the SbSdk instance to androidx.startup by having Hilt inject it into this initializer,
 * which runs only after DependencyGraphInitializer.
 */
package sm.bkn301.tpay.startup

import android.content.Context
import androidx.startup.Initializer
import dagger.hilt.android.EntryPointAccessors
import di.StartupEntryPoint
import javax.inject.Inject
import sbsdk.SbSdk

class SbSdkInitializer : Initializer<SbSdk> {

    @Inject
    lateinit var sbSdk: SbSdk

    override fun create(context: Context): SbSdk {
        val appContext = context.applicationContext ?: throw IllegalStateException()
        val entryPoint = EntryPointAccessors.fromApplication(
            appContext,
            StartupEntryPoint::class.java,
        )
        // Fills the lateinit sbSdk field, so it must run before the return or reading sbSdk
        // throws.
        entryPoint.inject(this)
        return sbSdk
    }

    override fun dependencies(): List<Class<out Initializer<*>>> {
        return listOf(DependencyGraphInitializer::class.java)
    }
}
