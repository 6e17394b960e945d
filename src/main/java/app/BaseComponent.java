package app;

import evrarex.AuthorizeTransactionInjector;
import app.biometric.BiometricHost;
import coroutines.SessionCoroutinesInjector;
import dialogs.DialogInjector;
import factories.ViewModelFactories;
import features.FeatureInjector;
import generated.GeneratedComponent;
import app.inject.MessageActivityInjector;
import app.inject.WelcomeActivityInjector;
import login.LoginActivityInjector;
import app.passwordui.ChangePasswordActivityInjector;
import app.register.RegisterActivityInjectorTarget;
import app.resetpassword.coroutines.ResetPasswordActivityInjector;
import sca.ScaInjector;
import sca.settings.di.ScaSettingsActivityComponent;
import sessionui.SessionActivityInjector;
import app.statements.di.StatementsActivityInjector;
import statistics.StatisticsActivityInjector;
import transactionfilter.TransactionFilterActivityInjector;

/**
 * Groups the activity-level entry points and injector interfaces in one type. An instance can be
 * cast to any interface listed here, as InjectableActivity does with ActivityInjector. Dropping
 * one makes a cast to it fail at run time.
 */
public abstract class BaseComponent implements ViewModelFactories.ActivityEntryPoint,
        dagger.hilt.android.internal.managers.f_2.a_2, GeneratedComponent, ActivityInjector,
        BiometricHost, FeatureInjector, DialogInjector, ScaInjector, AuthorizeTransactionInjector, ScaSettingsActivityComponent,
        MessageActivityInjector, WelcomeActivityInjector, ChangePasswordActivityInjector, SessionActivityInjector, LoginActivityInjector,
        SessionCoroutinesInjector, RegisterActivityInjectorTarget, ResetPasswordActivityInjector, TransactionFilterActivityInjector,
        StatementsActivityInjector, StatisticsActivityInjector {
}
