package data.repository.cards;

import app.flow.StateFlow;
import coroutinecontext.Continuation;
import core.Unit;

public interface SelectedCardIdRepository {
    /**
     * Holds null while no card is selected.
     */
    StateFlow<Integer> getSelectedCardId();
    Object updateSelectedCardId(Integer num, Continuation<? super Unit> continuation);
}
