/*
 * Holds the selected card id in a state flow and mirrors it into SharedPreferences under
 * "selected_card_id", so the choice survives restarts. The constructor seeds the flow from the
 * stored int, and each update sets the flow before persisting.
 */
package data.repository.cards;

import android.content.SharedPreferences;

import javax.inject.Inject;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public final class SharedPrefsSelectedCardIdRepository implements SelectedCardIdRepository {
    public final MutableStateFlow<Integer> selectedCardId;
    private final SharedPreferences sharedPreferences;

    @Inject
    public SharedPrefsSelectedCardIdRepository(SharedPreferences sharedPreferences) {
        Intrinsics.checkNotNullParameter(sharedPreferences, "sharedPreferences");
        this.sharedPreferences = sharedPreferences;
        MutableStateFlow<Integer> selectedCardId = StateFlowKt.MutableStateFlow(null);
        this.selectedCardId = selectedCardId;
        // -1 marks that no card has been stored yet
        int i = sharedPreferences.getInt("selected_card_id", -1);
        // For example, a stored 5 yields 5, while a missing key yields the -1 default and so null;
        // a stored id of -1 also reads back as null.
        selectedCardId.setValue(i != -1 ? Integer.valueOf(i) : null);
    }

    @Override
    public Object updateSelectedCardId(Integer num, Continuation<? super Unit> continuation) {
        // Collectors of getSelectedCardId see the new value, including null; it is stored for the
        // next start (-1 for none).
        this.selectedCardId.setValue(num);
        // apply() writes to disk asynchronously, so the flow shows the change before it is
        // persisted.
        sharedPreferences.edit().putInt("selected_card_id", num != null ? num : -1).apply();
        return Unit.INSTANCE;
    }

    @Override
    public StateFlow<Integer> getSelectedCardId() {
        return this.selectedCardId;
    }
}
