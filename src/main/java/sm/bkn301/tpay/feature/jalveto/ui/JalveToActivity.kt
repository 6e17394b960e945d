/*
 * Collects the view model's message states while the activity is at least started and redraws one
 * message for each Success; Loading and Error states leave the screen as it is.
 */
package sm.bkn301.tpay.feature.jalveto.ui

import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import base.BaseActivity
import com.kreosoft.tpay.databinding.JalveToActivityBinding
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import io.state.LoadState

/**
 * Shows the unread priority messages one at a time; "OK" marks the shown one read. Closes once
 * none is left unread.
 */
class JalveToActivity : BaseActivity() {

    /**
     * Lazy: the view model is only created when value is first read, inside the collector below.
     */
    @JvmField
    val viewModel: Lazy<JalveToViewModel> = viewModels()

    /**
     * Wraps the default factory in Hilt's, so viewModels() can build the injected
     * JalveToViewModel.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getActivityFactory(this, super.defaultViewModelProviderFactory)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = JalveToActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Collection pauses while the activity is stopped and resumes on restart.
        lifecycleScope.launchWhenStarted {
            viewModel.value.messages.collect { state ->
                if (state is LoadState.Success) {
                    // Only the head is shown: with three unread, the first is displayed and the
                    // others wait for later lists.
                    val message = state.data.firstOrNull()
                    if (message == null) {
                        finish()
                    } else {
                        binding.title.text = message.title
                        binding.message.text = message.message
                        // Each new listener replaces the previous one, so OK always refers to the
                        // message on screen.
                        binding.actionOk.setOnClickListener(PriorityMessageClickListener(this@JalveToActivity, message))
                    }
                }
            }
        }
    }
}
