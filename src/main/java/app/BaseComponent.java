/*
 * Abstract activity-level component type that combines Hilt's activity entry points with the
 * injector interfaces of the app's activities, so one component object can be cast to whichever
 * injector a given activity asks for. It also includes BiometricHost and the SCA settings activity
 * component, and declares no members of its own.
 */
package app;

import evrarex.AuthorizeTransactionInjector;
import app.biometric.BiometricHost;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponent;
import filteredit.EditFilterActivityInjector;
import app.inject.MessageActivityInjector;
import app.inject.WelcomeActivityInjector;
import login.LoginActivityInjector;
import app.passwordui.ChangePasswordActivityInjector;
import app.register.RegisterActivityInjectorTarget;
import app.resetpassword.coroutines.ResetPasswordActivityInjector;
import sca.settings.di.ScaSettingsActivityComponent;
import sessionui.SessionActivityInjector;
import app.statements.di.StatementsActivityInjector;

/**
 * Two different interfaces are named ActivityInjector; the one from transactiondetails is written
 * with its package so it does not clash with app.ActivityInjector.
 */
public abstract class BaseComponent implements DefaultViewModelFactories.ActivityEntryPoint, HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
        FragmentComponentManager.FragmentComponentBuilderEntryPoint, GeneratedComponent, ActivityComponent, ActivityInjector,
        BiometricHost, AuthorizeTransactionInjector, ScaSettingsActivityComponent,
        MessageActivityInjector, WelcomeActivityInjector, ChangePasswordActivityInjector, SessionActivityInjector, LoginActivityInjector,
        RegisterActivityInjectorTarget, ResetPasswordActivityInjector, EditFilterActivityInjector,
        StatementsActivityInjector, transactiondetails.ActivityInjector {
}
