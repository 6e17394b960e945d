package data.repository.cards;

import app.flow.Flow;
import app.flow.StateFlow;
import coroutinecontext.Continuation;
import core.Unit;
import io.state.LoadState;
import io.state.Result;
import java.util.List;
import limits.DebitLimitChangeResult;
import sm.bkn301.tpay.data.model.card.AcsCardStatus;
import sm.bkn301.tpay.data.model.card.AuthCategory;
import sm.bkn301.tpay.data.model.card.AuthChannel;
import sm.bkn301.tpay.data.model.card.AuthCountry;
import sm.bkn301.tpay.data.model.card.Card;
import sm.bkn301.tpay.data.model.card.CardElmeVexResponse;
import sm.bkn301.tpay.data.model.card.CardStatus;
import sm.bkn301.tpay.data.model.card.ChangeAuthCategoryRequest;
import sm.bkn301.tpay.data.model.card.ChangeAuthChannelRequest;
import sm.bkn301.tpay.data.model.card.ChangeAuthCountryRequest;
import sm.bkn301.tpay.data.model.card.ChangeElmeVexRequest;
import sm.bkn301.tpay.data.model.card.ScaPasswordRequest;

/**
 * Card operations without an auth header. One-shot actions wrap their outcome in Result. Reads
 * return a Flow of LoadState that can emit several states.
 */
public interface CardRepository {
    Object changeAuthCategory(ChangeAuthCategoryRequest changeAuthCategoryRequest, Continuation<? super Result<AuthCategory>> continuation);

    /**
     * Same contract as SelectedCardIdRepository: a null id means no card is selected.
     */
    Object updateSelectedCardId(Integer num, Continuation<? super Unit> continuation);

    StateFlow<Integer> getSelectedCardId();

    /**
     * The success value is untyped, matching CardService2.setScaPassword.
     */
    Object setScaPassword(ScaPasswordRequest scaPasswordRequest, Continuation<? super Result<? extends Object>> continuation);

    /**
     * Only getCardStatus, getAcsCardStatus and getCards take a refresh flag. The other reads have
     * none.
     */
    Flow<LoadState<CardStatus>> getCardStatus(int cardId, boolean refresh);

    Object changeAuthCountry(ChangeAuthCountryRequest changeAuthCountryRequest, Continuation<? super Result<AuthCountry>> continuation);

    Object changeElmeVex(ChangeElmeVexRequest changeElmeVexRequest, Continuation<? super Result<DebitLimitChangeResult>> continuation);

    Object blockCard(int cardId, Continuation<? super Result<Unit>> continuation);

    Flow<LoadState<AuthCategory>> getAuthCategoryFlags(int cardId);

    Flow<LoadState<AuthCountry>> getAuthCountryFlags(int cardId);

    Flow<LoadState<AcsCardStatus>> getAcsCardStatus(int cardId, boolean refresh);

    Flow<LoadState<AuthChannel>> getAuthChannelFlags(int cardId);

    Object changeAuthChannel(ChangeAuthChannelRequest changeAuthChannelRequest, Continuation<? super Result<AuthChannel>> continuation);

    Flow<LoadState<CardElmeVexResponse>> getElmeVex(int cardId);

    Object cancelCard(int cardId, Continuation<? super Result<Unit>> continuation);

    Flow<LoadState<List<Card>>> getCards(boolean refresh);

    Object unlockCard(int cardId, Continuation<? super Result<Unit>> continuation);

    Object getCardNumber(int cardId, Continuation<? super Result<String>> continuation);
}
