package app.repository.statements;

import app.flow.Flow;

import k9.Result;
import k9.Unit;

import coroutinecontext.Continuation;

import sm.bkn301.tpay.data.model.Statement;

import java.io.File;
import java.io.InputStream;

/**
 * Methods that take a Continuation give their result through it, not through the return value.
 */
public interface StatementFileStore {
  Flow<File> getStatementFile(final Statement statement, final long periodId);
  /**
   * The Integer result comes wrapped in Result, so callers must handle failure.
   */
  Object writeStatement(final Statement statement, final Continuation<? super Result<Integer>> continuation);
  Object clearCache(final Continuation<? super Unit> continuation);
  Object writeStatementStream(final Statement statement, final InputStream statementStream,
                              final Continuation<? super Unit> continuation);
}
