/*
 * Contract for injecting dependencies into a MainActivity; InjectableActivity calls it once.
 */
package app;

import sm.bkn301.tpay.MainActivity;

public interface ActivityInjector {
    void injectActivity(MainActivity activity);
}
