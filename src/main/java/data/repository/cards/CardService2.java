package data.repository.cards;

import java.util.List;

import coroutinecontext.Continuation;
import core.Unit;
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
 * Suspending card endpoints. Each method returns its result directly, or a suspension marker with
 * the result delivered later through the continuation. The first argument of every method is the
 * authorization header.
 */
public interface CardService2 {
  Object getCards(String authHeader, Continuation<? super List<Card>> continuation);

  Object getCardStatus(String authHeader, int cardId, Continuation<? super CardStatus> continuation);

  Object getAcsCardStatus(String authHeader, int cardId, Continuation<? super AcsCardStatus> continuation);

  Object getElmeVex(String authHeader, int cardId, Continuation<? super CardElmeVexResponse> continuation);

  Object getAuthCategoryFlags(String authHeader, int cardId, Continuation<? super AuthCategory> continuation);

  Object getAuthCountryFlags(String authHeader, int cardId, Continuation<? super AuthCountry> continuation);

  Object getAuthChannelFlags(String authHeader, int cardId, Continuation<? super AuthChannel> continuation);

  /**
   * cancelCard, blockCard and unlockCard return only Unit, so callers learn the outcome from
   * success or failure alone.
   */
  Object cancelCard(String authHeader, int cardId, Continuation<? super Unit> continuation);

  Object blockCard(String authHeader, int cardId, Continuation<? super Unit> continuation);

  Object unlockCard(String authHeader, int cardId, Continuation<? super Unit> continuation);

  Object getCardNumber(String authHeader, int cardId, Continuation<? super String> continuation);

  /**
   * Unlike the other methods, this takes Continuation<Object>, so its result carries no declared
   * type.
   */
  Object setScaPassword(String authHeader, ScaPasswordRequest request, Continuation<Object> continuation);

  Object changeElmeVex(String authHeader, ChangeElmeVexRequest request, Continuation<? super DebitLimitChangeResult> continuation);

  /**
   * Each change call returns the updated flags, the same type that the matching getter returns.
   */
  Object changeAuthCategory(String authHeader, ChangeAuthCategoryRequest request, Continuation<? super AuthCategory> continuation);

  Object changeAuthChannel(String authHeader, ChangeAuthChannelRequest request, Continuation<? super AuthChannel> continuation);

  Object changeAuthCountry(String authHeader, ChangeAuthCountryRequest request, Continuation<? super AuthCountry> continuation);
}
