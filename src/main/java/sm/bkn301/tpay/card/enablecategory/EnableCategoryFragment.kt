/*
 * Shows four category checkboxes for one selected id, fills them from the view model's categories
 * stream, and sends their checked state back when the toolbar save item is tapped. The id from the
 * navigation arguments goes into the view model in onCreate, before any view exists. Three
 * collectors tied to the view lifecycle keep the form in step: category data sets the checkboxes,
 * the enable result shows errors and is reset to null once handled, and the loading flag locks or
 * unlocks the form.
 */
package sm.bkn301.tpay.card.enablecategory

import android.os.Bundle
import base.BaseFragment
import enablecategory.EnableCategoryInjector
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import args.EnableCategoryFragmentArgs
import com.kreosoft.tpay.R
import dagger.hilt.android.AndroidEntryPoint
import com.kreosoft.tpay.databinding.EnableCategoryFragmentBinding
import app.state.showErrorSnackbar
import errors.ErrorFormatter
import javax.inject.Inject
import io.state.LoadState

@AndroidEntryPoint
class EnableCategoryFragment : BaseFragment() {
    /**
     * Non-null only between onCreateView and onDestroyView, so every binding!! in this class must
     * run inside that window.
     */
    var binding: EnableCategoryFragmentBinding? = null
    val viewModel by viewModels<EnableCategoryViewModel>()

    private val navArgs by navArgs<EnableCategoryFragmentArgs>()

    @Inject
    lateinit var errorFormatter: ErrorFormatter

    override fun inject() {
        (generatedComponent() as EnableCategoryInjector).inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set again on each creation, including recreation, so the view model's id follows the
        // navigation argument.
        viewModel.selectedId.value = navArgs.selectedId
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.enable_category_fragment, container, false)
        binding = EnableCategoryFragmentBinding.bind(view)

        return view
    }

    override fun onDestroyView() {
        // Cleared before super so the fragment keeps no reference to views being torn down.
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val b = binding!!

        with(b.toolbar) {
            setNavigationOnClickListener {
                findNavController().navigateUp()
            }
            setOnMenuItemClickListener {
                when (it.itemId) {
                    R.id.save -> {
                        viewModel.enableCategory(
                            authFreeTime = b.freetimeCheck.isChecked,
                            authFlights = b.flightCheck.isChecked,
                            authHotels = b.hotelsCheck.isChecked,
                            authRents = b.rentAutoCheck.isChecked
                        )
                        // True marks the save click as handled; any other item returns false.
                        true
                    }
                    else -> false
                }
            }
        }

        // The form starts locked with progress shown until the loading collector reports a value.
        setFormEnabled(false)

        // launchWhenStarted pauses collection while the view is below STARTED and cancels it when
        // the view lifecycle ends.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.categories.collect { result ->
                when (result) {
                    is LoadState.Success -> {
                        // A Success result overwrites whatever the user has ticked with the loaded
                        // values.
                        b.freetimeCheck.isChecked = result.data.authFreeTime
                        b.flightCheck.isChecked = result.data.authFlights
                        b.hotelsCheck.isChecked = result.data.authHotels
                        b.rentAutoCheck.isChecked = result.data.authRents
                    }
                    is LoadState.Error -> b.root.showErrorSnackbar(errorFormatter.format(result.error))
                    is LoadState.Loading -> { }
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.enableResult.collect { result ->
                when (result) {
                    is LoadState.Success -> viewModel.enableResult.value = null
                    is LoadState.Error -> {
                        b.root.showErrorSnackbar(errorFormatter.format(result.error))
                        viewModel.enableResult.value = null
                    }
                    else -> { }
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.isLoading.collect { isLoading ->
                setFormEnabled(!isLoading)
            }
        }
    }

    /**
     * Hides the save item rather than disabling it, and shows the progress view exactly when the
     * checkboxes are disabled.
     */
    private fun setFormEnabled(enabled: Boolean) {
        val b = binding!!
        b.toolbar.menu.findItem(R.id.save).isVisible = enabled
        b.freetimeCheck.isEnabled = enabled
        b.flightCheck.isEnabled = enabled
        b.hotelsCheck.isEnabled = enabled
        b.rentAutoCheck.isEnabled = enabled
        b.enableCategoryProgress.isVisible = !enabled
    }

    companion object {
        // read by app.elmevex.ClickListener
        const val INITIAL_FLAG = 0
    }
}
