package data.repository.cards;

import android.content.SharedPreferences;

import app.flow.MutableStateFlow;
import app.flow.StateFlow;
import app.flow.StateFlowImpl;
import app.flow.StateFlows;
import checks.ParameterChecks;
import coroutinecontext.Continuation;
import core.Unit;

public final class SharedPrefsSelectedCardIdRepository implements SelectedCardIdRepository {
    public final MutableStateFlow<Integer> selectedCardId;

    public SharedPrefsSelectedCardIdRepository(SharedPreferences sharedPreferences) {
        ParameterChecks.checkParameterNotNull(sharedPreferences, "sharedPreferences");
        // The flow starts as null and stays null unless a stored id is read below.
        MutableStateFlow<Integer> selectedCardId = StateFlows.mutableStateFlow(null);
        this.selectedCardId = selectedCardId;
        // -1 marks that no card has been stored yet
        int i = sharedPreferences.getInt("selected_card_id", -1);
        ((StateFlowImpl) selectedCardId).setValue(i != -1 ? Integer.valueOf(i) : null);
    }

    @Override
    public Object updateSelectedCardId(Integer num, Continuation<? super Unit> continuation) {
        // Only the flow changes here; collectors of getSelectedCardId see the new value, including
        // null.
        this.selectedCardId.setValue(num);
        return Unit.INSTANCE;
    }

    @Override
    public StateFlow<Integer> getSelectedCardId() {
        return this.selectedCardId;
    }
}
