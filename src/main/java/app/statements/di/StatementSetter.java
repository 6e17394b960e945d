/*
 * A one-argument Kotlin function that stores each statement it is given as the selected statement
 * in the fragment's view model, returning Unit.
 */
package app.statements.di;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import sm.bkn301.tpay.data.model.Statement;
import sm.bkn301.tpay.transactions.statements.StatementsFragment;

public final class StatementSetter extends Lambda<Unit> implements Function1<Statement, Unit> {
    public final StatementsFragment fragment;

    public StatementSetter(StatementsFragment fragment) {
        super(1);
        this.fragment = fragment;
    }

    @Override
    public Unit invoke(Statement o) {
        Statement statement = o;
        // A null statement throws here, before the view model is touched.
        Intrinsics.checkNotNullParameter(statement, "it");
        fragment.getViewModel().getSelectedStatement().setValue(statement);
        return Unit.INSTANCE;
    }
}
