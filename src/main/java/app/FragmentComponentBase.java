/*
 * Abstract fragment-level component type that joins Hilt's fragment entry point with the injector
 * and callback interfaces of the app's fragments. These cover card settings, category, channel and
 * country switches, home, profile, transaction authorization, SCA settings, login, registration,
 * password change and reset, transactions, filters, statements and statistics. Because one object
 * implements all of them, a fragment can cast the component to the injector it needs. The type
 * declares no members of its own.
 */
package app;

import evrarex.AuthorizeTransactionFragmentInjector;
import evrarex.AuthorizeTransactionResultInjector;
import app.cards.CardSettingsCallback;
import app.cards.CardSettingsDialogListener;
import enablecategory.EnableCategoryInjector;
import dordadex.EnableChannelInjector;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import filteredit.EditFilterFragmentInjector;
import transactiondetails.FragmentInjector;
import dagger.hilt.internal.GeneratedComponent;
import app.home.observers.HomeFragmentInjector;
import login.LoginFragmentInjector;
import login.LoginOtpFragmentInjector;
import app.passwordui.ChangePasswordFragmentInjector;
import app.passwordui.ChangePasswordOtpFragmentInjector;
import app.profile.ProfileInjector;
import app.register.RegisterOtpFragmentInjector;
import app.register.RegisterStep1FragmentInjector;
import app.register.RegisterStep2FragmentInjector;
import app.resetpassword.coroutines.ResetPasswordFragmentInjector;
import app.resetpassword.coroutines.ResetPasswordOtpFragmentInjector;
import sca.settings.di.ScaSettingsFragmentComponent;
import sca.settings.di.ScaSettingsNewPasswordFragmentComponent;
import sm.bkn301.tpay.card.enablecountry.EnableCountryFragmentInjector;
import app.statements.di.StatementsFragmentInjector;
import statistics.StatisticsFragmentInjector;
import ui.transactions.TransactionsFragmentInjector;

/**
 * Three different interfaces share the simple name FragmentInjector: the one from
 * transactiondetails is imported, while those from app.elmevex and app.transactionfilter are
 * written with their packages to avoid a name clash.
 */
public abstract class FragmentComponentBase implements DefaultViewModelFactories.FragmentEntryPoint, GeneratedComponent, FragmentComponent, CardSettingsDialogListener, CardSettingsCallback, app.elmevex.FragmentInjector, EnableCategoryInjector, EnableChannelInjector, EnableCountryFragmentInjector, HomeFragmentInjector, ProfileInjector, AuthorizeTransactionFragmentInjector, AuthorizeTransactionResultInjector, ScaSettingsFragmentComponent, ScaSettingsNewPasswordFragmentComponent, ChangePasswordFragmentInjector, ChangePasswordOtpFragmentInjector, LoginFragmentInjector, LoginOtpFragmentInjector, RegisterOtpFragmentInjector, RegisterStep1FragmentInjector, RegisterStep2FragmentInjector, ResetPasswordFragmentInjector, ResetPasswordOtpFragmentInjector, FragmentInjector, app.transactionfilter.FragmentInjector, EditFilterFragmentInjector, StatementsFragmentInjector, StatisticsFragmentInjector, TransactionsFragmentInjector {
}
