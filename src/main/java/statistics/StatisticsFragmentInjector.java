/*
 * Injection entry point; HiltStatisticsFragment.injectFragment casts its generated component to
 * this type.
 */
package statistics;

public interface StatisticsFragmentInjector {
    void inject(StatisticsFragment statisticsFragment);
}
