package start

import android.graphics.Bitmap
import android.graphics.Canvas
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import sbsdk.SbServer
import stub.bank.BankServer

/**
 * The start command's run (README "Start"), not part of the test suite: the bank stand-in on
 * 127.0.0.1 as the app's base URL and the SCA service's stand-in beside it (sca.url), the app
 * started from its manifest launcher, and the screen it shows written to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartScreen {

    @Test
    fun start() {
        val server = BankServer.start()
        System.setProperty("bank.url", server.url)
        println("Bank stand-in at ${server.url}")
        val sca = SbServer.start()
        System.setProperty("sca.url", sca.url)
        println("SCA service stand-in at ${sca.url}")
        val activity = AppHost.start()
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val png = File("target/start-screen.png")
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("${activity.javaClass.simpleName} shown: ${png.absolutePath}")
        server.stop()
        sca.stop()
    }
}
