package query

/**
 * A page of a card's list (statements): size items from page index, ordered by a sort id (0-5,
 * see toSortField), optionally searched or narrowed to one id. A data class, so equal queries are
 * one cache entry.
 */
data class CardListQuery(
    @JvmField val cardId: Int,
    @JvmField val index: Int? = null,
    @JvmField val size: Int = 20,
    @JvmField val order: Int? = null,
    @JvmField val search: String? = null,
    @JvmField val id: Int? = null,
)
