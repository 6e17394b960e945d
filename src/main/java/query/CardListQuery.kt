package query

/**
 * One page of a card's statement list: cardId and size are always sent, the others only when set
 * (CardModelMappersKt.toQueryMap). A data class, so equal queries are equal cache keys.
 */
data class CardListQuery(
    val cardId: Int,
    val index: Int? = null,
    val size: Int = 20,
    val order: Int? = null,
    val search: String? = null,
    val id: Int? = null,
)
