package app.di;

import androidx.lifecycle.ViewModel;

import app.ActivityBase;
import app.BaseComponent;
import app.ComponentBase;
import app.FragmentBase;
import app.FragmentComponentBase;
import app.ServiceComponentBase;
import app.inject.SessionLoaderModule;
import app.inject.SessionModule;
import app.jalveTo.PriorityMessagesModule;
import app.net.NetworkModule;
import app.sca.ScaModule;

import dagger.Binds;
import dagger.Component;
import dagger.Module;
import dagger.Provides;
import dagger.Subcomponent;
import dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ViewModelModule;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleModule;
import dagger.hilt.android.internal.managers.HiltWrapper_SavedStateHandleModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;
import dagger.hilt.android.scopes.ActivityRetainedScoped;
import dagger.hilt.android.scopes.ActivityScoped;
import dagger.hilt.android.scopes.FragmentScoped;
import dagger.hilt.android.scopes.ServiceScoped;
import dagger.hilt.android.scopes.ViewModelScoped;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import data.repository.cards.CardModule;

import di.StartupEntryPoint;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Singleton;

import transactions.TransactionModule;

/**
 * The app's dependency graph, as Hilt's processor would generate it, over the abstract component
 * classes in app/: application (singleton), activity-retained, activity, fragment, view model and
 * service, each a subcomponent of the one before it. Dagger's compiler writes DaggerTPayComponent.
 */
@Singleton
@Component(modules = {ApplicationContextModule.class, HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class,
        NetworkModule.class, SessionModule.class, SessionLoaderModule.class, CardModule.class, TransactionModule.class,
        ScaModule.class, PriorityMessagesModule.class, TPayComponent.Builders.class})
public abstract class TPayComponent extends ActivityBase implements StartupEntryPoint {

    @Module(subcomponents = {Retained.class, Service.class})
    interface Builders {
        @Binds
        ActivityRetainedComponentBuilder retained(Retained.Builder builder);

        @Binds
        ServiceComponentBuilder service(Service.Builder builder);
    }

    @ActivityRetainedScoped
    @Subcomponent(modules = {HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class,
            HiltWrapper_SavedStateHandleModule.class, Retained.Builders.class})
    public abstract static class Retained extends ServiceComponentBase {
        @Subcomponent.Builder
        interface Builder extends ActivityRetainedComponentBuilder {
        }

        @Module(subcomponents = {Activity.class, ViewModels.class})
        interface Builders {
            @Binds
            ActivityComponentBuilder activity(Activity.Builder builder);

            @Binds
            ViewModelComponentBuilder viewModel(ViewModels.Builder builder);
        }
    }

    @ActivityScoped
    @Subcomponent(modules = {HiltWrapper_ActivityModule.class, Activity.Builders.class})
    public abstract static class Activity extends BaseComponent {
        @Subcomponent.Builder
        interface Builder extends ActivityComponentBuilder {
        }

        @Module(subcomponents = Fragment.class)
        abstract static class Builders {
            @Binds
            abstract FragmentComponentBuilder fragment(Fragment.Builder builder);

            // The view models the Hilt factory may create (the factory's key set)
            @Provides
            @HiltViewModelMap.KeySet
            static Map<Class<?>, Boolean> viewModelKeys() {
                Map<Class<?>, Boolean> keys = new HashMap<>();
                for (Class<?> viewModel : Arrays.asList(
                    sm.bkn301.tpay.MainViewModel.class,
                    sm.bkn301.tpay.card.CardSettingsViewModel.class,
                    sm.bkn301.tpay.card.elmevex.CardElmeVexViewModel.class,
                    sm.bkn301.tpay.card.enablecategory.EnableCategoryViewModel.class,
                    sm.bkn301.tpay.card.enablechannel.EnableChannelViewModel.class,
                    sm.bkn301.tpay.card.enablecountry.EnableCountryViewModel.class,
                    sm.bkn301.tpay.feature.jalveto.ui.JalveToViewModel.class,
                    sm.bkn301.tpay.home.HomeViewModel.class,
                    sm.bkn301.tpay.profile.ProfileViewModel.class,
                    sm.bkn301.tpay.sca.activation.SiaActivationViewModel.class,
                    sm.bkn301.tpay.sca.authorizetransaction.AuthorizeTransactionViewModel.class,
                    sm.bkn301.tpay.sca.settings.ScaSettingsViewModel.class,
                    sm.bkn301.tpay.session.changepassword.ChangePasswordViewModel.class,
                    sm.bkn301.tpay.session.login.LoginViewModel.class,
                    sm.bkn301.tpay.session.newsession.OldSessionViewModel.class,
                    sm.bkn301.tpay.session.register.RegisterViewModel.class,
                    sm.bkn301.tpay.session.resetpassword.ResetPasswordViewModel.class,
                    sm.bkn301.tpay.transactions.TransactionsViewModel.class,
                    sm.bkn301.tpay.transactions.details.TransactionDetailsViewModel.class,
                    sm.bkn301.tpay.transactions.filter.edit.EditFilterViewModel.class,
                    sm.bkn301.tpay.transactions.statements.StatementsViewModel.class,
                    sm.bkn301.tpay.transactions.statistics.StatisticsViewModel.class,
                    tpay.transactions.filter.FilterTransactionsViewModel.class)) {
                    keys.put(viewModel, true);
                }
                return keys;
            }
        }
    }

    @FragmentScoped
    @Subcomponent
    public abstract static class Fragment extends FragmentComponentBase {
        @Subcomponent.Builder
        interface Builder extends FragmentComponentBuilder {
        }
    }

    @ViewModelScoped
    @Subcomponent(modules = {HiltWrapper_HiltViewModelFactory_ViewModelModule.class, SessionModule.SavedState.class,
            ViewModels.Bindings.class})
    public abstract static class ViewModels extends FragmentBase {
        @Subcomponent.Builder
        interface Builder extends ViewModelComponentBuilder {
        }

        @Module
        interface Bindings {
        @Binds @IntoMap @ClassKey(sm.bkn301.tpay.MainViewModel.class) @HiltViewModelMap
        ViewModel mainViewModel(sm.bkn301.tpay.MainViewModel viewModel);

        @Binds @IntoMap @ClassKey(sm.bkn301.tpay.card.CardSettingsViewModel.class) @HiltViewModelMap
        ViewModel cardSettingsViewModel(sm.bkn301.tpay.card.CardSettingsViewModel viewModel);

        @Binds @IntoMap @ClassKey(sm.bkn301.tpay.card.elmevex.CardElmeVexViewModel.class) @HiltViewModelMap
        ViewModel cardElmeVexViewModel(sm.bkn301.tpay.card.elmevex.CardElmeVexViewModel viewModel);

        @Binds @IntoMap @ClassKey(sm.bkn301.tpay.card.enablecategory.EnableCategoryViewModel.class) @HiltViewModelMap
        ViewModel enableCategoryViewModel(sm.bkn301.tpay.card.enablecategory.EnableCategoryViewModel viewModel);

        @Binds @IntoMap @ClassKey(sm.bkn301.tpay.card.enablechannel.EnableChannelViewModel.class) @HiltViewModelMap
        ViewModel enableChannelViewModel(sm.bkn301.tpay.card.enablechannel.EnableChannelViewModel viewModel);

        @Binds @IntoMap @ClassKey(sm.bkn301.tpay.card.enablecountry.EnableCountryViewModel.class) @HiltViewModelMap
        ViewModel enableCountryViewModel(sm.bkn301.tpay.card.enablecountry.EnableCountryViewModel viewModel);

        @Binds @IntoMap @ClassKey(sm.bkn301.tpay.feature.jalveto.ui.JalveToViewModel.class) @HiltViewModelMap
        ViewModel jalveToViewModel(sm.bkn301.tpay.feature.jalveto.ui.JalveToViewModel viewModel);

        @Binds @IntoMap @ClassKey(sm.bkn301.tpay.home.HomeViewModel.class) @HiltViewModelMap
        ViewModel homeViewModel(sm.bkn301.tpay.home.HomeViewModel viewModel);

        @Binds @IntoMap @ClassKey(sm.bkn301.tpay.profile.ProfileViewModel.class) @HiltViewModelMap
        ViewModel profileViewModel(sm.bkn301.tpay.profile.ProfileViewModel viewModel);

        @Binds @IntoMap @ClassKey(sm.bkn301.tpay.sca.activation.SiaActivationViewModel.class) @HiltViewModelMap
        ViewModel siaActivationViewModel(sm.bkn301.tpay.sca.activation.SiaActivationViewModel viewModel);

        @Binds @IntoMap @ClassKey(sm.bkn301.tpay.sca.authorizetransaction.AuthorizeTransactionViewModel.class) @HiltViewModelMap
        ViewModel authorizeTransactionViewModel(sm.bkn301.tpay.sca.authorizetransaction.AuthorizeTransactionViewModel viewModel);

        @Binds @IntoMap @ClassKey(sm.bkn301.tpay.sca.settings.ScaSettingsViewModel.class) @HiltViewModelMap
        ViewModel scaSettingsViewModel(sm.bkn301.tpay.sca.settings.ScaSettingsViewModel viewModel);

        @Binds @IntoMap @ClassKey(sm.bkn301.tpay.session.changepassword.ChangePasswordViewModel.class) @HiltViewModelMap
        ViewModel changePasswordViewModel(sm.bkn301.tpay.session.changepassword.ChangePasswordViewModel viewModel);

        @Binds @IntoMap @ClassKey(sm.bkn301.tpay.session.login.LoginViewModel.class) @HiltViewModelMap
        ViewModel loginViewModel(sm.bkn301.tpay.session.login.LoginViewModel viewModel);

        @Binds @IntoMap @ClassKey(sm.bkn301.tpay.session.newsession.OldSessionViewModel.class) @HiltViewModelMap
        ViewModel oldSessionViewModel(sm.bkn301.tpay.session.newsession.OldSessionViewModel viewModel);

        @Binds @IntoMap @ClassKey(sm.bkn301.tpay.session.register.RegisterViewModel.class) @HiltViewModelMap
        ViewModel registerViewModel(sm.bkn301.tpay.session.register.RegisterViewModel viewModel);

        @Binds @IntoMap @ClassKey(sm.bkn301.tpay.session.resetpassword.ResetPasswordViewModel.class) @HiltViewModelMap
        ViewModel resetPasswordViewModel(sm.bkn301.tpay.session.resetpassword.ResetPasswordViewModel viewModel);

        @Binds @IntoMap @ClassKey(sm.bkn301.tpay.transactions.TransactionsViewModel.class) @HiltViewModelMap
        ViewModel transactionsViewModel(sm.bkn301.tpay.transactions.TransactionsViewModel viewModel);

        @Binds @IntoMap @ClassKey(sm.bkn301.tpay.transactions.details.TransactionDetailsViewModel.class) @HiltViewModelMap
        ViewModel transactionDetailsViewModel(sm.bkn301.tpay.transactions.details.TransactionDetailsViewModel viewModel);

        @Binds @IntoMap @ClassKey(sm.bkn301.tpay.transactions.filter.edit.EditFilterViewModel.class) @HiltViewModelMap
        ViewModel editFilterViewModel(sm.bkn301.tpay.transactions.filter.edit.EditFilterViewModel viewModel);

        @Binds @IntoMap @ClassKey(sm.bkn301.tpay.transactions.statements.StatementsViewModel.class) @HiltViewModelMap
        ViewModel statementsViewModel(sm.bkn301.tpay.transactions.statements.StatementsViewModel viewModel);

        @Binds @IntoMap @ClassKey(sm.bkn301.tpay.transactions.statistics.StatisticsViewModel.class) @HiltViewModelMap
        ViewModel statisticsViewModel(sm.bkn301.tpay.transactions.statistics.StatisticsViewModel viewModel);

        @Binds @IntoMap @ClassKey(tpay.transactions.filter.FilterTransactionsViewModel.class) @HiltViewModelMap
        ViewModel filterTransactionsViewModel(tpay.transactions.filter.FilterTransactionsViewModel viewModel);
        }
    }

    @ServiceScoped
    @Subcomponent
    public abstract static class Service extends ComponentBase {
        @Subcomponent.Builder
        interface Builder extends ServiceComponentBuilder {
        }
    }
}
