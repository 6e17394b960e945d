/*
 * Source of card statements: a flow of load states for the list matching a CardListQuery, and a
 * flow tracking one statement's download to a File.
 */
package app.repository.statements;

import kotlinx.coroutines.flow.Flow;

import query.CardListQuery;

import io.state.LoadState;

import sm.bkn301.tpay.data.model.Statement;

import java.io.File;
import java.util.List;

public interface StatementRepository {
  Flow<LoadState<List<Statement>>> getStatements(final CardListQuery config);
  Flow<LoadState<File>> downloadStatement(final Statement statement);
}
