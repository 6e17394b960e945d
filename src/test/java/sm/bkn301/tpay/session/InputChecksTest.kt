/*
 * Runs the input checks of the session fragments without generated Hilt code. App gives
 * FragmentGetContextFix an empty flag set. Host returns a builder whose component implements every
 * hosted fragment's injector, and its view model factory builds the view models on the shared api.
 * setUp must run before any fragment is hosted, since the factory reads api from the companion;
 * tearDown cancels the scope, stops the server and clears the property. Each test types into
 * fields, triggers submit, then checks the error shown and that the view model's state stayed
 * null.
 */
package sm.bkn301.tpay.session

import android.app.Application
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.test.core.app.ApplicationProvider
import app.biometric.EncryptedPasswordStore
import app.biometric.SecretManager
import app.net.NetworkModule
import app.passwordui.ChangePasswordOtpFragmentInjector
import app.register.RegisterStep1FragmentInjector
import app.resetpassword.coroutines.ResetPasswordFragmentInjector
import app.resetpassword.coroutines.ResetPasswordOtpFragmentInjector
import app.session.AuthApi
import app.session.appSessionManager
import app.state.StateHandleStore
import app.validation.PasswordValidator
import com.google.android.material.textfield.TextInputLayout
import com.kreosoft.tpay.R
import dagger.hilt.android.components.FragmentComponent
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.android.internal.builders.FragmentComponentBuilder
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.internal.GeneratedComponent
import dagger.hilt.internal.GeneratedComponentManager
import errors.ErrorFormatter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowLooper
import sm.bkn301.tpay.session.changepassword.ChangePasswordOtpFragment
import sm.bkn301.tpay.session.changepassword.ChangePasswordViewModel
import sm.bkn301.tpay.session.register.PhoneValidator
import sm.bkn301.tpay.session.register.RegisterStep1Fragment
import sm.bkn301.tpay.session.register.RegisterViewModel
import sm.bkn301.tpay.session.resetpassword.ResetPasswordFragment
import sm.bkn301.tpay.session.resetpassword.ResetPasswordOtpFragment
import sm.bkn301.tpay.session.resetpassword.ResetPasswordViewModel
import stub.bank.BankServer

/**
 * The input checks of registration, password reset and password change, run through the screens'
 * own code. The screens are hosted with a hand-made stand-in of the DI component, which injects
 * what they ask for; their view models talk to the bank stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = InputChecksTest.App::class)
class InputChecksTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * A new bank server per test, started in setUp and stopped in tearDown.
     */
    private lateinit var server: BankServer
    /**
     * The scope handed to the session manager; cancelled after each test so its coroutines don't
     * outlive the server they talk to.
     */
    private lateinit var scope: CoroutineScope

    @Before
    fun setUp() {
        server = BankServer.start()
        // The property is set before appSessionManager runs and cleared in tearDown, so it doesn't
        // carry over to other tests in the same JVM.
        System.setProperty("bank.url", server.url)
        scope = NetworkModule.provideApplicationScope()
        // Kept in the companion because Host's factory reaches it from there; hosting a fragment
        // before this line would hit an uninitialized lateinit.
        api = appSessionManager(context, scope)
    }

    @After
    fun tearDown() {
        scope.cancel()
        server.stop()
        System.clearProperty("bank.url")
    }

    @Test
    fun registrationStep1ChecksEmailPasswordAndConfirmation() {
        val fragment = host(RegisterStep1Fragment())
        val view = fragment.requireView()
        val next = RoboMenuItem(R.id.action_next)
        // Sets all three fields, then calls the menu handler directly with a RoboMenuItem carrying
        // action_next, as a press on Next in the toolbar would.
        fun submit(email: String, password: String, confirm: String) {
            view.text(R.id.emailEditText, email)
            view.text(R.id.passwordEditText, password)
            view.text(R.id.confirmPasswordEditText, confirm)
            fragment.onOptionsItemSelected(next)
        }

        // An empty email gets the empty-field error; one without an @ part, as in the next call,
        // gets the invalid-address error.
        submit("", "Password1", "Password1")
        assertEquals(context.getString(R.string.enter_email_error_empty), view.error(R.id.emailInputLayout))
        submit("mario.rossi", "Password1", "Password1")
        assertEquals(context.getString(R.string.enter_email_error_invalid), view.error(R.id.emailInputLayout))
        // too short, no digit, no letter
        for (password in listOf("Pass1", "Password", "12345678")) {
            submit("mario.rossi@example.com", password, password)
            assertEquals(context.getString(R.string.create_password_error_invalid_password), view.error(R.id.passwordInputLayout))
        }
        submit("mario.rossi@example.com", "Password1", "Password2")
        // With a valid password and a different confirmation, the password layout's error is
        // cleared and only the confirmation layout shows one.
        assertNull(view.error(R.id.passwordInputLayout))
        assertEquals(context.getString(R.string.create_password_error_different), view.error(R.id.confirmPasswordInputLayout))
        // nothing was kept for step 2
        assertNull(viewModel<RegisterViewModel>(fragment).savedStateHandle.get<String>("emailAddress"))
    }

    @Test
    fun phoneNumbersAreDigitsWithAnOptionalPlus() {
        val validator = PhoneValidator()
        // Ten plain digits pass, and so do 12 digits after a leading plus.
        for (phone in listOf("3331234567", "+393331234567")) assertTrue(phone, app.result.isValid(validator.validate(phone)))
        // Refused: empty, five digits, a space, a dash, a lone plus, and 16 digits, so the length
        // limit sits between 12 and 16 digits.
        for (phone in listOf("", "12345", "333 1234567", "333-1234567", "+", "1234567890123456")) {
            assertTrue(phone, !app.result.isValid(validator.validate(phone)))
        }
    }

    @Test
    fun passwordResetNeedsPhoneCardDigitsAndBirthDate() {
        val fragment = host(ResetPasswordFragment())
        val view = fragment.requireView()
        val model = viewModel<ResetPasswordViewModel>(fragment)
        // The birth date is set on the fragment's field directly, skipping the date picker.
        fun send(phone: String, digits: String, birthdate: Long?) {
            view.text(R.id.phoneEditText, phone)
            view.text(R.id.lastDigitsEditText, digits)
            fragment.birthdate = birthdate
            view.findViewById<View>(R.id.send).performClick()
        }

        // Each of the first three sends leaves one field out: a phone of a single space, so blank
        // counts as missing, then empty digits, then no birth date. None reaches the view model,
        // so resetState stays null.
        send(" ", "1234", BIRTH_DATE)
        send("3331234567", "", BIRTH_DATE)
        send("3331234567", "1234", null)
        assertNull(model.resetState.value)
        // The search starts from the window's root view, so the message is found wherever in the
        // window it is shown.
        assertTrue(view.rootView.hasText(context.getString(R.string.error_all_fields_required)))

        send("3331234567", "1234", BIRTH_DATE)
        // Sent: loading, or already answered by the bank stand-in
        assertNotNull(model.resetState.value)
    }

    @Test
    fun newPasswordChecksRulesConfirmationAndCodeLength() {
        val fragment = host(ResetPasswordOtpFragment())
        val view = fragment.requireView()
        val model = viewModel<ResetPasswordViewModel>(fragment)
        // Seeds the saved state with the values the first reset step would have stored, so the OTP
        // fragment has a request to complete.
        mapOf("refreshToken" to "handle", "mobileNumber" to "3331234567", "birthdate" to BIRTH_DATE, "lastCardDigits" to "1234")
            .forEach { (key, value) -> model.savedStateHandle.set(key, value) }
        fun finish(password: String, confirm: String, otp: String) {
            view.text(R.id.passwordEditText, password)
            view.text(R.id.confirmPasswordEditText, confirm)
            view.text(R.id.pinView, otp)
            view.findViewById<View>(R.id.action_finish).performClick()
        }

        // Lowercase password with no digit breaks the rules; Password9 differs from the password;
        // a five-digit code fails the length check and shows in error_text instead of on a layout.
        finish("password", "password", "123456")
        assertEquals(context.getString(R.string.create_password_error_invalid_password), view.error(R.id.password_input_layout))
        finish("Password1", "Password9", "123456")
        assertEquals(context.getString(R.string.create_password_error_different), view.error(R.id.confirm_password_input_layout))
        finish("Password1", "Password1", "12345")
        assertEquals(context.getString(R.string.enter_otp_error_empty), view.findViewById<TextView>(R.id.error_text).text.toString())
        // Still null after three refused attempts, so none of them sent a request.
        assertNull(model.messageState.value)

        finish("Password1", "Password1", "123456")
        // Sent: loading, or already answered by the bank stand-in
        assertNotNull(model.messageState.value)
    }

    @Test
    fun passwordChangeCodeMustHaveSixDigits() {
        val fragment = host(ChangePasswordOtpFragment())
        val view = fragment.requireView()
        view.text(R.id.passwordEditText, "Password1")
        view.text(R.id.confirmPasswordEditText, "Password1")
        view.text(R.id.pinView, "12345")
        view.findViewById<View>(R.id.action_finish).performClick()
        assertEquals(context.getString(R.string.enter_otp_error_empty), view.findViewById<TextView>(R.id.error_text).text.toString())
        // A null error message shows that the refusal came from the fragment's own check and not
        // from an answer to a request.
        assertNull(viewModel<ChangePasswordViewModel>(fragment).errorMessage.value)
    }

    private fun <F : Fragment> host(fragment: F): F {
        // setup() takes the activity through create, start and resume, so its container exists
        // before the transaction.
        val activity = Robolectric.buildActivity(Host::class.java).setup().get()
        // commitNow runs the transaction at once, so the fragment is injected through Host's
        // component and its view exists when host returns.
        activity.supportFragmentManager.beginTransaction().add(Host.CONTAINER, fragment).commitNow()
        return fragment
    }

    /**
     * Uses the activity's store, so it returns the instance a fragment got through an
     * activity-scoped lookup, or a new one built by Host's factory.
     */
    private inline fun <reified VM : ViewModel> viewModel(fragment: Fragment): VM =
        ViewModelProvider(fragment.requireActivity())[VM::class.java]

    private fun View.text(id: Int, value: String) {
        findViewById<TextView>(id).text = value
        // Idling the main looper runs work posted by text watchers or observers before the next
        // step reads the screen.
        ShadowLooper.idleMainLooper()
    }

    private fun View.error(id: Int): String? = findViewById<TextInputLayout>(id).error?.toString()

    /**
     * Depth-first over the tree: a TextView matches only on its whole text, a ViewGroup if any
     * child matches, any other view never.
     */
    private fun View.hasText(text: String): Boolean = when (this) {
        is TextView -> this.text.toString() == text
        is android.view.ViewGroup -> (0 until childCount).any { getChildAt(it).hasText(text) }
        else -> false
    }

    /**
     * The application: FragmentGetContextFix reads its flag from the application component.
     */
    class App : Application(), GeneratedComponentManager<Any> {
        /**
         * The component only has to answer the flag lookup; it returns an empty set for it.
         */
        private val component = object : GeneratedComponent, FragmentGetContextFix.FragmentGetContextFixEntryPoint {
            override fun getDisableFragmentGetContextFix(): Set<Boolean> = emptySet()
        }

        override fun generatedComponent(): Any = component
    }

    /**
     * The host activity: its component builds a fragment component that injects the fragments, and
     * it creates the view models with the session manager.
     */
    class Host : AppCompatActivity(), GeneratedComponentManager<Any> {
        /**
         * One object implements all four injector interfaces, so whichever fragment casts the
         * component finds its own inject method; each sets only the validator and error formatter.
         */
        private val fragmentComponent = object : FragmentComponent, RegisterStep1FragmentInjector, ResetPasswordFragmentInjector,
            ResetPasswordOtpFragmentInjector, ChangePasswordOtpFragmentInjector {
            override fun injectRegisterStep1Fragment(fragment: RegisterStep1Fragment) {
                fragment.validator = PasswordValidator()
            }

            override fun injectFragment(loginFormFragment: ResetPasswordFragment) {
                loginFormFragment.errorFormatter = ErrorFormatter(applicationContext)
            }

            override fun injectOtpFragment(loginFormFragment: ResetPasswordOtpFragment) {
                loginFormFragment.validator = PasswordValidator()
                loginFormFragment.errorFormatter = ErrorFormatter(applicationContext)
            }

            override fun injectOtpFragment(fragment: ChangePasswordOtpFragment) {
                fragment.validator = PasswordValidator()
                fragment.errorFormatter = ErrorFormatter(applicationContext)
            }
        }
        /**
         * Hilt's fragment code takes its builder from this entry point; fragment() ignores its
         * argument and build() returns the same fragmentComponent every time.
         */
        private val component = object : GeneratedComponent, FragmentComponentManager.FragmentComponentBuilderEntryPoint {
            override fun fragmentComponentBuilder() = object : FragmentComponentBuilder {
                override fun fragment(fragment: Fragment) = this
                override fun build(): FragmentComponent = fragmentComponent
            }
        }

        override fun generatedComponent(): Any = component

        override fun onCreate(savedInstanceState: Bundle?) {
            // The theme is set before super.onCreate so it is in place before any view is
            // inflated; Material's TextInputLayout needs a compatible theme.
            setTheme(R.style.Theme_BKN301_FullScreen)
            super.onCreate(savedInstanceState)
            // The frame's id is CONTAINER, which host() uses to add the fragment.
            setContentView(FrameLayout(this).apply { id = CONTAINER })
        }

        /**
         * Overriding the default factory lets ViewModelProvider(activity) build these view models
         * without Hilt.
         */
        override val defaultViewModelProviderFactory: ViewModelProvider.Factory get() = object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
                // Each view model gets a StateHandleStore over a SavedStateHandle made from the
                // creation extras, which is the same handle the tests read and seed.
                val state = StateHandleStore(extras.createSavedStateHandle())
                return when (modelClass) {
                    // Any class other than the two named falls to the else branch and gets a
                    // ChangePasswordViewModel, built with an EncryptedPasswordStore over the
                    // encrypted preferences.
                    RegisterViewModel::class.java -> RegisterViewModel(api, state)
                    ResetPasswordViewModel::class.java -> ResetPasswordViewModel(api, state)
                    else -> ChangePasswordViewModel(api, EncryptedPasswordStore(NetworkModule.provideEncSharedPreferences(this@Host)) as SecretManager<String>, state)
                } as T
            }
        }

        companion object {
            /**
             * Generated once per process, so host() and onCreate use the same id, and it doesn't
             * clash with resource ids.
             */
            val CONTAINER = View.generateViewId()
        }
    }

    companion object {
        /**
         * Assigned in setUp for each test; the factory reads it whenever a view model is created.
         */
        lateinit var api: AuthApi
        const val BIRTH_DATE = 482112000000L // 1985-04-12
    }
}
