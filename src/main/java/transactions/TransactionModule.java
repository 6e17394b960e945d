package transactions;

import app.cards.ui.ChartLegendAdapter;
import app.cards.ui.StatementAdapter;
import app.format.AndroidRelativeTimeFormatter;
import app.format.CurrencyFormatter;
import app.format.DateFormatter;
import app.format.LongDateFormatter;
import app.format.NumberFormatter;
import app.format.RelativeTimeFormatter;
import app.repository.statements.LocalStatementDataSourceImpl;
import app.repository.statements.RemoteStatementDataSourceImpl;
import app.repository.statements.StatementDataSource;
import app.repository.statements.StatementFileStore;
import app.repository.statements.StatementRepository;
import app.repository.statements.StatementRepositoryImpl;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;

import java.text.NumberFormat;
import java.util.Currency;

import javax.inject.Named;
import javax.inject.Singleton;

/**
 * The transactions area's bindings: the transaction and statement data layers, the legends and
 * statement list of its screens, and the formatters they inject.
 */
@Module
public abstract class TransactionModule {

    @Binds
    abstract TransactionApi bindTransactionApi(TransactionApiImpl api);

    @Binds
    @Singleton
    abstract TransactionFlowApi bindTransactionFlowApi(TransactionRepositoryImpl repository);

    @Binds
    abstract StatementDataSource bindStatementDataSource(RemoteStatementDataSourceImpl dataSource);

    @Binds
    abstract StatementFileStore bindStatementFileStore(LocalStatementDataSourceImpl dataSource);

    @Binds
    @Singleton
    abstract StatementRepository bindStatementRepository(StatementRepositoryImpl repository);

    /**
     * Unscoped: each legend of the statistics page gets its own, with the amounts' formatter it binds
     * with.
     */
    @Provides
    static ChartLegendAdapter provideChartLegendAdapter(@Named("currencyFormatter") NumberFormatter currencyFormatter) {
        ChartLegendAdapter adapter = new ChartLegendAdapter();
        adapter.currencyFormatter = currencyFormatter;
        return adapter;
    }

    @Provides
    static StatementAdapter provideStatementAdapter() {
        return new StatementAdapter();
    }

    /**
     * Amounts in euro with two fraction digits, in the default locale (mask: every argument but
     * the currency at its default).
     */
    @Provides
    @Named("currencyFormatter")
    static NumberFormatter provideCurrencyFormatter() {
        return new CurrencyFormatter(null, Currency.getInstance("EUR"), false, true, 0, 0, 1 | 4 | 8 | 16 | 32);
    }

    /**
     * Whole euro amounts (the statistics chart's axis).
     */
    @Provides
    @Named("currencyNoFractionDigit")
    static NumberFormatter provideCurrencyNoFractionDigitFormatter() {
        return new CurrencyFormatter(null, Currency.getInstance("EUR"), false, true, 0, 0, 1 | 4 | 8);
    }

    @Provides
    @Named("decimal")
    static NumberFormatter provideDecimalFormatter() {
        return value -> NumberFormat.getInstance().format(value);
    }

    @Provides
    static DateFormatter provideDateFormatter() {
        return new LongDateFormatter();
    }

    @Provides
    static RelativeTimeFormatter provideRelativeTimeFormatter() {
        return new AndroidRelativeTimeFormatter();
    }
}
