/*
 * Fetches statement lists and statement files from StatementService and turns failed responses
 * into exceptions. Both methods follow the same path: a successful response body is used, an error
 * body parsed as ErrorResponse becomes ApiException with the HTTP code, and I/O failures other
 * than timeouts are replaced by NetworkIoException.
 */
package app.repository.statements

import app.cards.CardModelMappersKt
import app.net.ApiException
import app.net.MoshiProvider
import app.net.NetworkIoException
import query.CardListQuery
import javax.inject.Inject
import sm.bkn301.tpay.api.services.ErrorResponse
import sm.bkn301.tpay.api.services.statement.StatementService
import sm.bkn301.tpay.data.model.Statement
import java.io.IOException
import java.io.InputStream
import java.net.SocketTimeoutException

class RemoteStatementDataSourceImpl @Inject constructor(
    val statementService: StatementService,
) : StatementDataSource {

    override suspend fun getStatements(token: String, query: CardListQuery): List<Statement> {
        val page = try {
            val response = statementService.getStatements(token, CardModelMappersKt.toQueryMap(query))
            if (response.isSuccessful) {
                response.body()!!
            } else {
                val errorBody = response.errorBody()
                // A missing error body, or one Moshi parses to null, ends in UnknownError; that is
                // an Error, not an Exception, so the catch below neither logs nor maps it.
                if (errorBody != null) {
                    // error came in response body
                    val stringError = errorBody.string()
                    // Malformed JSON makes fromJson throw JsonEncodingException, an IOException,
                    // which the catch turns into NetworkIoException.
                    val error = MoshiProvider.moshi.adapter(ErrorResponse::class.java).fromJson(stringError)
                    if (error != null) {
                        throw ApiException(
                            response.raw().code,
                            error
                        )
                    } else
                        throw UnknownError()
                } else {
                    // no error found in response body
                    throw UnknownError()
                }
            }
        } catch (e: Exception) {
            // SocketTimeoutException is itself an IOException, so it is matched first to keep it
            // from becoming NetworkIoException; other exceptions pass through unchanged.
            e.printStackTrace()
            // timeouts are rethrown as they are, other I/O failures become NetworkIoException
            throw when (e) {
                is SocketTimeoutException -> e
                is IOException -> NetworkIoException()
                else -> e
            }
        }
        // A null data list gives an empty list; each item is copied field by field, cardID into
        // cardId.
        return page.data?.map { statementResponse ->
            Statement(
                id = statementResponse.id,
                cardId = statementResponse.cardID,
                description = statementResponse.description,
                date = statementResponse.date,
                fileSize = statementResponse.fileSize,
                fileExtension = statementResponse.fileExtension
            )
        } ?: listOf()
    }

    /**
     * Uses the same response and error handling as getStatements, with the statement's id and card
     * id identifying the file.
     */
    override suspend fun downloadStatementFile(token: String, statement: Statement): InputStream {
        val body = try {
            // load statement
            val response = statementService.getStatementFile(token, statement.id, statement.cardId)
            if (response.isSuccessful) {
                // success
                response.body()!!
            } else {
                // fail, parse error
                val errorBody = response.errorBody()
                if (errorBody != null) {
                    // error came in response body
                    val stringError = errorBody.string()
                    val error = MoshiProvider.moshi.adapter(ErrorResponse::class.java)
                        .fromJson(stringError)
                    if (error != null) {
                        throw ApiException(
                            response.raw().code,
                            error
                        )
                    } else
                        throw UnknownError()
                } else
                    throw UnknownError()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // timeouts are rethrown as they are, other I/O failures become NetworkIoException
            throw when (e) {
                is SocketTimeoutException -> e
                is IOException -> NetworkIoException()
                else -> e
            }
        }
        // The stream reads straight from the open response body, so the caller owns it and must
        // close it to release the response, as saveStatement does with the stream it gets.
        return body.source().inputStream()
    }
}
