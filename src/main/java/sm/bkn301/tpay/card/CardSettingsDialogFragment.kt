/*
 * Hosts the card settings flow in a dialog. It records the chosen card's id in its view model,
 * inflates a container holding a nested NavHostFragment, and starts that host's card_settings
 * graph. The graph receives the card, its status and its ACS status, copied from this dialog's own
 * navigation arguments. Each value goes into the start bundle as Parcelable when its class
 * implements Parcelable, otherwise as Serializable, and a type that is neither fails with
 * UnsupportedOperationException when the view is created.
 */
package sm.bkn301.tpay.card

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentContainerView
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.navArgs
import app.cards.CardSettingsDialogBase
import app.cards.CardSettingsDialogFragmentArgs
import com.kreosoft.tpay.R
import java.io.Serializable
import sm.bkn301.tpay.data.model.card.AcsCardStatus
import sm.bkn301.tpay.data.model.card.Card
import sm.bkn301.tpay.data.model.card.CardStatus

class CardSettingsDialogFragment : CardSettingsDialogBase() {
    private val viewModel: CardSettingsViewModel by viewModels()
    private val args: CardSettingsDialogFragmentArgs by navArgs()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Done in onCreate, before the view exists, so the id is already set when the nested graph
        // is built.
        viewModel.selectedCardId.value = args.card.id
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The cast throws ClassCastException if the layout's root is not a FragmentContainerView;
        // the NavHostFragment looked up in onViewCreated lives inside it.
        return inflater.inflate(R.layout.card_settings_dialog_fragment, container, false) as FragmentContainerView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Looked up through childFragmentManager because the host is declared in this dialog's own
        // layout.
        val navHostFragment = childFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        val navController = navHostFragment.navController
        // Arguments handed to the start destination of the nested settings graph
        val startDestinationArgs = Bundle()
        // The check depends only on the class, so the same branch runs on every call; the key
        // "card" is what the start destination reads back through CardSettingsDialogFragmentArgs.
        if (Parcelable::class.java.isAssignableFrom(Card::class.java)) {
            startDestinationArgs.putParcelable("card", args.card as Parcelable)
        } else {
            if (!Serializable::class.java.isAssignableFrom(Card::class.java)) {
                throw UnsupportedOperationException(
                    Card::class.java.name + " must implement Parcelable or Serializable or must be an Enum."
                )
            }
            startDestinationArgs.putSerializable("card", args.card as Serializable)
        }
        if (Parcelable::class.java.isAssignableFrom(CardStatus::class.java)) {
            // The nullable cast lets a null cardStatus be stored as a null entry instead of being
            // rejected.
            startDestinationArgs.putParcelable("card_status", args.cardStatus as Parcelable?)
        } else {
            if (!Serializable::class.java.isAssignableFrom(CardStatus::class.java)) {
                throw UnsupportedOperationException(
                    CardStatus::class.java.name + " must implement Parcelable or Serializable or must be an Enum."
                )
            }
            startDestinationArgs.putSerializable("card_status", args.cardStatus as Serializable?)
        }
        if (Parcelable::class.java.isAssignableFrom(AcsCardStatus::class.java)) {
            startDestinationArgs.putParcelable("acs_card_status", args.acsCardStatus as Parcelable?)
        } else {
            if (!Serializable::class.java.isAssignableFrom(AcsCardStatus::class.java)) {
                throw UnsupportedOperationException(
                    AcsCardStatus::class.java.name + " must implement Parcelable or Serializable or must be an Enum."
                )
            }
            startDestinationArgs.putSerializable("acs_card_status", args.acsCardStatus as Serializable?)
        }
        // Passing the bundle here makes these values the start destination's arguments, which its
        // navArgs lookup depends on.
        navController.setGraph(R.navigation.card_settings, startDestinationArgs)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
