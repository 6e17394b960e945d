/*
 * Gets an access token for the active card. On the given dispatcher it takes the first card-list
 * state, picks the active card's id, then asks the repository for that card's token. A load error,
 * no active card, or a failed token call comes back as a failed Result.
 */
package app.sca.activation

import app.flow.safeFlow
import data.repository.cards.CardRepository
import errors.NoActiveCardException
import io.state.LoadState
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext
import io.state.Result as RepositoryResult

class GetScaAccessTokenUseCaseImpl @Inject constructor(
    private val cardRepository: CardRepository,
    private val dispatcher: CoroutineDispatcher
) : AccessTokenUseCase {

    override suspend fun getAccessToken(): Result<String> = withContext(dispatcher) {
        // Loading maps to null, and a null first value ends the call with NoActiveCardException.
        val cardId = cardRepository.observeCards(true)
            .map { state ->
                when (state) {
                    is LoadState.Error -> Result.failure(state.error)
                    is LoadState.Loading -> null
                    is LoadState.Success -> {
                        val card = state.data.find { it.isActive }
                        if (card == null) {
                            Result.failure(NoActiveCardException())
                        } else {
                            Result.success(card.id)
                        }
                    }
                }
            }
            .safeFlow()
            .first() ?: return@withContext Result.failure(NoActiveCardException())

        // mapCatching turns a thrown repository error into a failure; an earlier failure skips the
        // token call.
        cardId.mapCatching { id ->
            when (val result = cardRepository.getAcsCardAccessToken(id)) {
                is RepositoryResult.Success -> result.value as String
                is RepositoryResult.Failure -> throw result.error
            }
        }
    }
}
