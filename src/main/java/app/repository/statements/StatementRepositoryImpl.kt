/*
 * Serves card statement lists and statement files through two Store instances, each pairing a
 * remote fetch with a local source of truth. Statement lists are fetched via apiCall with the
 * session token and written as timestamped CachedData entries under a key built from the query.
 * Reads wrap the datastore flow in CachedDataFlow and CachedStatementFlow with the configured
 * expiration. Statement files are downloaded as an InputStream, saved by the file store and read
 * back with a one-day argument. Both public methods ask for cached data without forcing a refresh
 * and turn Store responses into LoadState.
 */
package app.repository.statements

import cache.CacheHolder
import app.config.cardsCacheDuration
import app.data.repository.BaseRepository
import app.data.repository.apiCall
import query.CardListQuery
import io.state.LoadState
import app.session.AuthApi
import app.state.mapToResponse
import com.dropbox.android.external.store4.Fetcher
import com.dropbox.android.external.store4.MemoryPolicy
import com.dropbox.android.external.store4.SourceOfTruth
import com.dropbox.android.external.store4.Store
import com.dropbox.android.external.store4.StoreBuilder
import com.dropbox.android.external.store4.StoreRequest
import java.io.File
import java.io.InputStream
import javax.inject.Inject
import kotlin.time.Duration.Companion.days
import kotlin.time.Duration.Companion.minutes
import kotlin.time.ExperimentalTime
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.Flow
import sm.bkn301.tpay.data.cache.CachedData
import sm.bkn301.tpay.data.model.Statement

/**
 * The opt-in covers the kotlin.time Duration helpers, minutes and days, used by both stores.
 */
@OptIn(ExperimentalTime::class)
class StatementRepositoryImpl @Inject constructor(
    sessionManager: AuthApi,
    private val remoteDataSource: StatementDataSource,
    private val localDataSource: StatementFileStore,
    cacheManager: CacheHolder,
    ioDispatcher: CoroutineDispatcher
) : BaseRepository(sessionManager, ioDispatcher), StatementRepository {

    /**
     * Reader, writer and delete all build the key as cacheManager.buildKey(query.toString()), so
     * two queries whose toString is equal share one cache entry.
     */
    private val statementsStore : Store<CardListQuery,List<Statement>> = run {
        // Read once when the repository is built, then reused by every reader flow this store
        // creates.
        val cacheExpiration = cardsCacheDuration()
        // In-memory copies expire 120 minutes after being written, separately from the disk limit
        // taken from cardsCacheDuration().
        StoreBuilder
            .from(
                Fetcher.of { cardListQuery: CardListQuery ->
                    apiCall(sessionManager,ioDispatcher) { token ->
                        remoteDataSource.getStatements(token, cardListQuery)
                    }
                },
                SourceOfTruth.of(
                    reader = { cardListQuery: CardListQuery ->
                        val cacheKey = cacheManager.buildKey(cardListQuery.toString())
                        val storage = cacheManager.dao
                        CachedStatementFlow(
                            CachedDataFlow(storage.dataStore.data, cacheKey, storage),
                            cacheExpiration,
                            cacheManager,
                            cacheKey
                        )
                    },
                    writer = { cardListQuery: CardListQuery, statements : List<Statement> ->
                        val cacheKey = cacheManager.buildKey(cardListQuery.toString())
                        // A missing value clears the entry, anything else is stored with the current time
                        if (statements == null) {
                            cacheManager.dao.delete(cacheKey)
                        } else {
                            // The timestamp is in epoch milliseconds; the reader passes
                            // cacheExpiration and this same key to CachedStatementFlow alongside
                            // the decoded entry.
                            cacheManager.dao.put(cacheKey, CachedData(statements, System.currentTimeMillis()))
                        }
                    },
                    delete = { cardListQuery: CardListQuery ->
                        cacheManager.dao.delete(cacheManager.buildKey(cardListQuery.toString()))
                    },
                    deleteAll = { cacheManager.clear() }
                )
            )
            .scope(GlobalScope)
            .cachePolicy(
                MemoryPolicy.builder<Any, Any>()
                    .setExpireAfterWrite(120.minutes)
                    .build()
            )
            .build()
    }


    /**
     * Keyed by the Statement itself, with no cachePolicy set here. The writer receives the
     * InputStream returned by downloadStatementFile, and the reader passes 1.days to
     * getStatementFile.
     */
    private val statementFileStore : Store<Statement,File> = StoreBuilder
        .from(
            Fetcher.of { statement : Statement ->
                apiCall (sessionManager,ioDispatcher){ token ->
                    remoteDataSource.downloadStatementFile(token,statement)
                }
            },
            SourceOfTruth.of(
                reader = { statement : Statement ->
                    localDataSource.getStatementFile(statement , 1.days)
                },
                writer = { statement : Statement, body : InputStream -> localDataSource.saveStatement(statement,body) },
                delete = { statement : Statement -> localDataSource.deleteStatementFile(statement) },
                deleteAll = { localDataSource.clearCache() }
            )
        )
        .scope(GlobalScope)
        .build()

    /**
     * StoreRequest.cached with refresh = false serves memory or disk data when present and calls
     * the Fetcher only when neither has a value.
     */
    override fun getStatements(query: CardListQuery): Flow<LoadState<List<Statement>>> {
        return statementsStore.stream(StoreRequest.cached(query, refresh = false))
            .mapToResponse()
    }

    /**
     * Same request shape as getStatements, so a stored file is returned without downloading again.
     */
    override fun downloadStatement(statement: Statement): Flow<LoadState<File>> {
        return statementFileStore.stream(StoreRequest.cached(statement, refresh = false))
            .mapToResponse()
    }
}
