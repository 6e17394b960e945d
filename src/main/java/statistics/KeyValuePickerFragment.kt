package statistics

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import app.cards.ui.KeyValueAdapter
import com.kreosoft.tpay.databinding.KeyValuePickerFragmentBinding

/**
 * Lets the user pick one of the items (KeyValuePickerFragmentArgs), the one at index marked. The
 * pick's key goes as the result request_key {"selected_key"} to the activity's fragment manager,
 * where the statistics page listens.
 */
class KeyValuePickerFragment : DialogFragment() {

    private val args by navArgs<KeyValuePickerFragmentArgs>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = KeyValuePickerFragmentBinding.inflate(inflater, container, false)
        binding.title.setText(args.titleStringRes)
        binding.list.layoutManager = LinearLayoutManager(requireContext())
        binding.list.adapter = KeyValueAdapter(requireContext(), args.items.items, args.index) { item ->
            requireActivity().supportFragmentManager.setFragmentResult(args.requestKey, bundleOf("selected_key" to item.key))
            dismiss()
        }
        return binding.root
    }
}
