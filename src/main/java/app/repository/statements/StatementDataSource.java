package app.repository.statements;

import ic.CardListQuery;

import coroutinecontext.Continuation;

import sm.bkn301.tpay.data.model.Statement;

import java.io.InputStream;
import java.util.List;

/**
 * Loads statements for one card. Methods deliver their results through the continuation.
 */
public interface StatementDataSource {
  Object loadStatements(final String cardId, final CardListQuery config,
                        final Continuation<? super List<Statement>> continuation);
  /**
   * The caller gets the stream and must close it.
   */
  Object openStatementStream(final String cardId, final Statement statement,
                             final Continuation<? super InputStream> continuation);
}
