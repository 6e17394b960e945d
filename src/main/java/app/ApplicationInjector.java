/*
 * Contract for injecting dependencies into TPayApplication; BaseApplication.onCreate calls it.
 */
package app;

import sm.bkn301.tpay.TPayApplication;

public interface ApplicationInjector {
    void injectApplication(TPayApplication application);
}
