/*
 * Hosts the filter editing screen and the contract that opens it and reads its outcome. The
 * contract writes the default filters, and the current filters when given, into intent extras.
 * onCreate copies them into the view model, using an empty ActivityResultInput when an extra is
 * absent. Once started, the activity reacts to view model events: Save returns the chosen filters
 * and finishes, while Apply finishes with a cancelled result, which parseResult turns into null.
 */
package sm.bkn301.tpay.transactions.filter.edit

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.kreosoft.tpay.R
import filteredit.EditFilterActivityBase
import filtermodel.ActivityResultInput

class EditFilterActivity : EditFilterActivityBase() {

    val viewModel by viewModels<EditFilterViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // These keys must match the ones written in createIntent, or both values fall back to
        // empty inputs.
        viewModel.defaultFilters.value = intent.getParcelableExtra("default_filters") ?: ActivityResultInput()
        viewModel.appliedFilters.value = intent.getParcelableExtra("actual_filters") ?: ActivityResultInput()

        setContentView(R.layout.filter_edit_activity)

        // Collection is suspended while the activity is below the started state, so events are
        // handled only while it is visible.
        lifecycleScope.launchWhenStarted {
            viewModel.action.collect { action ->
                when (action) {
                    EditFilterViewModel.Event.Reset -> {
                    }
                    is EditFilterViewModel.Event.Save -> {
                        setResult(Activity.RESULT_OK, Intent().apply {
                            putExtra("filters", action.filters)
                        })
                        finish()
                    }
                    EditFilterViewModel.Event.Apply -> {
                        setResult(Activity.RESULT_CANCELED)
                        finish()
                    }
                }
            }
        }
    }

    class EditFilterContract : ActivityResultContract<Pair<ActivityResultInput, ActivityResultInput?>, ActivityResultInput?>() {
        override fun createIntent(context: Context, input: Pair<ActivityResultInput, ActivityResultInput?>): Intent {
            return Intent(context, EditFilterActivity::class.java).apply {
                putExtra("default_filters", input.first)
                // When this is skipped, onCreate starts with an empty applied filter set.
                if (input.second !== null) {
                    putExtra("actual_filters", input.second)
                }
            }
        }

        override fun parseResult(resultCode: Int, intent: Intent?): ActivityResultInput? {
            // Any other result code, or a missing intent, yields null.
            return if (resultCode == Activity.RESULT_OK && intent != null) {
                intent.extras?.getParcelable("filters")
            } else {
                null
            }
        }
    }
}
