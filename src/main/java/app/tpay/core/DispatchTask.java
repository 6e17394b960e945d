/*
 * Routes UI callbacks from several card and transaction screens, plus HTTP execution and task
 * dispatch, through one class. The constructor records its argument as target, together with a
 * kind number for the argument's type. onMenuItemClick and dispatch switch on kind and cast target
 * back to the expected type, while onActivityResult and execute cast without checking kind. Save
 * actions on the card screens read the current switch or slider state from the fragment's binding,
 * build a request model, publish a loading state on the fragment's view model and launch a
 * coroutine in that view model's scope. Close actions trigger the activity's back press.
 */
package app.tpay.core;

import android.view.MenuItem;
import androidx.activity.result.ActivityResultCallback;
import androidx.appcompat.widget.Toolbar;
import com.google.android.material.slider.Slider;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.kreosoft.tpay.R;
import java.util.List;
import java.util.Objects;
import sm.bkn301.tpay.card.CardSettingsFragment;
import sm.bkn301.tpay.card.elmevex.CardElmeVexFragment;
import sm.bkn301.tpay.card.elmevex.CardElmeVexViewModel;
import sm.bkn301.tpay.card.enablecategory.EnableCategoryFragment;
import sm.bkn301.tpay.card.enablecategory.EnableCategoryViewModel;
import sm.bkn301.tpay.card.enablechannel.EnableChannelFragment;
import sm.bkn301.tpay.card.enablechannel.EnableChannelViewModel;
import sm.bkn301.tpay.card.enablecountry.EnableCountryFragment;
import sm.bkn301.tpay.card.enablecountry.EnableCountryViewModel;
import sm.bkn301.tpay.data.model.card.AuthCategory;
import sm.bkn301.tpay.data.model.card.AuthChannel;
import sm.bkn301.tpay.data.model.card.AuthCountry;
import sm.bkn301.tpay.data.model.card.CardElmeVex;
import sm.bkn301.tpay.data.model.card.ChangeAuthCategoryRequest;
import sm.bkn301.tpay.data.model.card.ChangeAuthChannelRequest;
import sm.bkn301.tpay.data.model.card.ChangeAuthCountryRequest;
import sm.bkn301.tpay.data.model.card.LimitDebitType;
import sm.bkn301.tpay.transactions.details.TransactionDetailsFragment;
import com.kreosoft.tpay.databinding.CardElmeVexFragmentBinding;
import com.kreosoft.tpay.databinding.EnableCategoryFragmentBinding;
import com.kreosoft.tpay.databinding.EnableChannelBinding;
import com.kreosoft.tpay.databinding.EnableCountryBinding;
import filtermodel.ActivityResultInput;
import kotlin.jvm.internal.Intrinsics;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import androidx.lifecycle.ViewModelKt;
import kotlin.collections.CollectionsKt;
import io.state.LoadState;
import app.elmevex.UploadNewLimitsCoroutine;
import app.card.enablecategory.ChangeAuthCategoryFlagsContinuation;
import channelupdate.ChangeAuthChannelContinuation;
import countryupdate.ChangeAuthCountryContinuation;
import app.transactionfilter.FilterTransactionsFragment;
import app.network.HttpCalls;
import app.prefs.BiometricsPreferences;
import java.io.IOException;
import handling.CommandHandler;
import network.HttpHandler;
import remote.task.CombinedRequestTask;
import remote.task.MapRequestTask;
import remote.task.MapTask;
import remote.task.SimpleRequestTask;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * One object serves the app's menu and result callbacks of several screens (and the SCA SDK
 * engine's HTTP calls, preferences and task dispatch, kinds 15, 21 and 23-26). The constructor fixes
 * kind from the argument's type, and every method switches on kind. A method called on an instance
 * whose target type it does not expect fails with a ClassCastException. (The library callbacks
 * once merged into this class are in DispatchTaskLibrary, out of the build: README.)
 */
public final class DispatchTask
implements Toolbar.OnMenuItemClickListener, ActivityResultCallback<ActivityResultInput>, HttpHandler {
    /**
     * Set once by the constructor from the argument's type (15 to 28, without 22). The case labels
     * in onMenuItemClick and dispatch depend on these numbers, so changing one here without its
     * label sends the instance to a default branch and a wrong cast.
     */
    public final int kind;
    /**
     * The constructor argument, stored as Object and cast back in each method to the type its kind
     * implies.
     */
    public final Object target;

    @Override
    public void onActivityResult(ActivityResultInput object) {
        // Casts without checking kind, so only an instance built from a FilterTransactionsFragment
        // (kind 28) can receive results; any other target throws ClassCastException here.
        FilterTransactionsFragment filterTransactionsFragment = (FilterTransactionsFragment)this.target;
        ActivityResultInput activityResultInput = object;
        int n = FilterTransactionsFragment.INITIAL_FLAG;
        Intrinsics.checkNotNullParameter((Object)filterTransactionsFragment, "this$0");
        // A null result leaves the applied filters as they were; a non-null one replaces the
        // current value of getAppliedFilters with the returned input.
        if (activityResultInput != null) {
            filterTransactionsFragment.getFilterViewModel().getAppliedFilters().setValue(activityResultInput);
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        // Kinds 16 to 20 have their own cases; the default branch serves kind 27 and any other
        // kind, which it treats as a TransactionDetailsFragment.
        switch (this.kind) {
            default: {
                TransactionDetailsFragment transactionDetailsFragment = (TransactionDetailsFragment)this.target;
                int n = TransactionDetailsFragment.ZERO_VALUE;
                Intrinsics.checkNotNullParameter((Object)transactionDetailsFragment, "this$0");
                // Returning true marks the click as consumed; any other item id returns false, so
                // the click is reported as not handled.
                if (menuItem.getItemId() == R.id.action_close) {
                    transactionDetailsFragment.requireActivity().onBackPressed();
                    return true;
                }
                return false;
            }
            case 20: {
                EnableCountryFragment enableCountryFragment = (EnableCountryFragment)this.target;
                Intrinsics.checkNotNullParameter((Object)enableCountryFragment, "this$0");
                // Saving needs a selected country id; when it is null nothing is sent, yet the
                // branch still returns true so the click counts as handled.
                if (menuItem.getItemId() == R.id.save) {
                    Integer n2 = enableCountryFragment.getViewModel().getSelectedCountryId().getValue();
                    if (n2 != null) {
                        int countryId = n2;
                        EnableCountryViewModel enableCountryViewModel = enableCountryFragment.getViewModel();
                        EnableCountryBinding enableCountryBinding = enableCountryFragment.getBinding();
                        Intrinsics.checkNotNull(enableCountryBinding);
                        // Four switch states are read in the order rsm, italy, eu, restofworld and
                        // passed positionally after the id, so reordering these reads changes
                        // which flag AuthCountry receives in each slot; each read throws if
                        // getBinding() returns null.
                        boolean bl = ((SwitchMaterial)enableCountryBinding.rsmCheck).isChecked();
                        EnableCountryBinding enableCountryBinding2 = enableCountryFragment.getBinding();
                        Intrinsics.checkNotNull(enableCountryBinding2);
                        boolean bl2 = ((SwitchMaterial)enableCountryBinding2.italyCheck).isChecked();
                        EnableCountryBinding enableCountryBinding3 = enableCountryFragment.getBinding();
                        Intrinsics.checkNotNull(enableCountryBinding3);
                        boolean bl3 = ((SwitchMaterial)enableCountryBinding3.euCheck).isChecked();
                        EnableCountryBinding enableCountryBinding4 = enableCountryFragment.getBinding();
                        Intrinsics.checkNotNull(enableCountryBinding4);
                        boolean bl4 = ((SwitchMaterial)enableCountryBinding4.restofworldCheck).isChecked();
                        AuthCountry authCountry = new AuthCountry(countryId, bl, bl2, bl3, bl4);
                        ChangeAuthCountryRequest changeAuthCountryRequest = new ChangeAuthCountryRequest(authCountry);
                        Objects.requireNonNull(enableCountryViewModel);
                        // The id is read again from the view model itself; only if it is still
                        // non-null is the loading state set and the coroutine started.
                        if ((n2 = enableCountryViewModel.getSelectedCountryId().getValue()) != null) {
                            n2.intValue();
                            // Loading is published before the launch, so observers see it ahead of
                            // anything the coroutine publishes; running in the view model's scope
                            // ties the coroutine to that view model's lifetime.
                            enableCountryViewModel.getEnableState().setValue(new LoadState.Loading<>(null, 1));
                            BuildersKt.launch(ViewModelKt.getViewModelScope(enableCountryViewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ChangeAuthCountryContinuation(enableCountryViewModel, changeAuthCountryRequest, null));
                        }
                    }
                    return true;
                }
                return false;
            }
            case 19: {
                EnableChannelFragment enableChannelFragment = (EnableChannelFragment)this.target;
                Intrinsics.checkNotNullParameter((Object)enableChannelFragment, "this$0");
                if (menuItem.getItemId() == R.id.save) {
                    // Same rule as the country case: no selected id means no request but still a
                    // true return.
                    Integer n3 = enableChannelFragment.getViewModel().getSelectedCountryId().getValue();
                    if (n3 != null) {
                        int id = n3;
                        EnableChannelViewModel enableChannelViewModel = enableChannelFragment.getViewModel();
                        EnableChannelBinding enableChannelBinding = enableChannelFragment.getBinding();
                        Intrinsics.checkNotNull(enableChannelBinding);
                        // POS, ATM and internet switch states go positionally into AuthChannel
                        // after the id, in that order.
                        boolean bl = enableChannelBinding.posCheck.isChecked();
                        EnableChannelBinding enableChannelBinding2 = enableChannelFragment.getBinding();
                        Intrinsics.checkNotNull(enableChannelBinding2);
                        boolean bl5 = enableChannelBinding2.atmCheck.isChecked();
                        EnableChannelBinding enableChannelBinding3 = enableChannelFragment.getBinding();
                        Intrinsics.checkNotNull(enableChannelBinding3);
                        boolean bl6 = enableChannelBinding3.internetCheck.isChecked();
                        AuthChannel authChannel = new AuthChannel(id, bl, bl5, bl6);
                        ChangeAuthChannelRequest changeAuthChannelRequest = new ChangeAuthChannelRequest(authChannel);
                        Objects.requireNonNull(enableChannelViewModel);
                        // Rechecked on the view model; only a non-null id leads to the loading
                        // state and the ChangeAuthChannelContinuation launch, which is given the
                        // view model and the request.
                        if ((n3 = enableChannelViewModel.getSelectedCountryId().getValue()) != null) {
                            n3.intValue();
                            enableChannelViewModel.getChannelResult().setValue(new LoadState.Loading<>(null, 1));
                            BuildersKt.launch(ViewModelKt.getViewModelScope(enableChannelViewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ChangeAuthChannelContinuation(enableChannelViewModel, changeAuthChannelRequest, null));
                        }
                    }
                    return true;
                }
                return false;
            }
            case 18: {
                EnableCategoryFragment enableCategoryFragment = (EnableCategoryFragment)this.target;
                Intrinsics.checkNotNullParameter((Object)enableCategoryFragment, "this$0");
                if (menuItem.getItemId() == R.id.save) {
                    // The category screen uses getSelectedId; a null value skips the request but
                    // still consumes the click.
                    Integer n4 = enableCategoryFragment.getViewModel().getSelectedId().getValue();
                    if (n4 != null) {
                        int categoryId = n4;
                        EnableCategoryViewModel enableCategoryViewModel = enableCategoryFragment.getViewModel();
                        EnableCategoryFragmentBinding cardDetailBinding = enableCategoryFragment.getBinding();
                        Intrinsics.checkNotNull(cardDetailBinding);
                        // Free-time, flight, hotels and rent-auto switch states fill AuthCategory
                        // after the id, in that order.
                        boolean bl = ((SwitchMaterial)cardDetailBinding.freetimeCheck).isChecked();
                        EnableCategoryFragmentBinding cardDetailBinding2 = enableCategoryFragment.getBinding();
                        Intrinsics.checkNotNull(cardDetailBinding2);
                        boolean bl7 = ((SwitchMaterial)cardDetailBinding2.flightCheck).isChecked();
                        EnableCategoryFragmentBinding cardDetailBinding3 = enableCategoryFragment.getBinding();
                        Intrinsics.checkNotNull(cardDetailBinding3);
                        boolean bl8 = ((SwitchMaterial)cardDetailBinding3.hotelsCheck).isChecked();
                        EnableCategoryFragmentBinding cardDetailBinding4 = enableCategoryFragment.getBinding();
                        Intrinsics.checkNotNull(cardDetailBinding4);
                        boolean bl9 = ((SwitchMaterial)cardDetailBinding4.rentAutoCheck).isChecked();
                        AuthCategory authCategory = new AuthCategory(categoryId, bl, bl7, bl8, bl9);
                        ChangeAuthCategoryRequest changeAuthCategoryRequest = new ChangeAuthCategoryRequest(authCategory);
                        Objects.requireNonNull(enableCategoryViewModel);
                        if ((n4 = enableCategoryViewModel.getSelectedId().getValue()) != null) {
                            n4.intValue();
                            // Loading goes out before the launch, and the coroutine is given both
                            // the view model and the request.
                            enableCategoryViewModel.getEnableResult().setValue(new LoadState.Loading<>(null, 1));
                            BuildersKt.launch(ViewModelKt.getViewModelScope(enableCategoryViewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ChangeAuthCategoryFlagsContinuation(enableCategoryViewModel, changeAuthCategoryRequest, null));
                        }
                    }
                    return true;
                }
                return false;
            }
            case 17: {
                CardElmeVexFragment cardElmeVexFragment = (CardElmeVexFragment)this.target;
                Intrinsics.checkNotNullParameter((Object)cardElmeVexFragment, "this$0");
                if (menuItem.getItemId() == R.id.save) {
                    CardElmeVexViewModel cardElmeVexViewModel = cardElmeVexFragment.getViewModel();
                    // Throws if the binding is null, before any slider is read.
                    Intrinsics.checkNotNull(cardElmeVexFragment.getBinding());
                    // The array, and therefore the uploaded list, keeps the order ATM, POS,
                    // ONLINE.
                    CardElmeVex[] limits = new CardElmeVex[3];
                    LimitDebitType atmType = LimitDebitType.ATM;
                    CardElmeVexFragmentBinding binding = cardElmeVexFragment.getBinding();
                    Intrinsics.checkNotNull(binding);
                    // Each limit pairs a slider's current value with its valueTo as the maximum.
                    // For example, a slider at 250 with valueTo 1000 gives CardElmeVex(ATM,
                    // 250.0, 1000.0).
                    double atmValue = binding.atm.limitSlider.getValue();
                    CardElmeVexFragmentBinding binding2 = cardElmeVexFragment.getBinding();
                    Intrinsics.checkNotNull(binding2);
                    double atmMaximum = binding2.atm.limitSlider.getValueTo();
                    limits[0] = new CardElmeVex(atmType, atmValue, atmMaximum);
                    LimitDebitType posType = LimitDebitType.POS;
                    CardElmeVexFragmentBinding binding3 = cardElmeVexFragment.getBinding();
                    Intrinsics.checkNotNull(binding3);
                    double posValue = binding3.pos.limitSlider.getValue();
                    CardElmeVexFragmentBinding binding4 = cardElmeVexFragment.getBinding();
                    Intrinsics.checkNotNull(binding4);
                    double posMaximum = binding4.pos.limitSlider.getValueTo();
                    limits[1] = new CardElmeVex(posType, posValue, posMaximum);
                    LimitDebitType onlineType = LimitDebitType.ONLINE;
                    CardElmeVexFragmentBinding binding5 = cardElmeVexFragment.getBinding();
                    Intrinsics.checkNotNull(binding5);
                    double onlineValue = binding5.internetOnline.limitSlider.getValue();
                    CardElmeVexFragmentBinding binding6 = cardElmeVexFragment.getBinding();
                    Intrinsics.checkNotNull(binding6);
                    double onlineMaximum = binding6.internetOnline.limitSlider.getValueTo();
                    limits[2] = new CardElmeVex(onlineType, onlineValue, onlineMaximum);
                    // The list wraps the three limits in array order.
                    List<CardElmeVex> list = CollectionsKt.listOf(limits);
                    Objects.requireNonNull(cardElmeVexViewModel);
                    // Unlike the other save cases, the limits are built before the selection is
                    // checked; a null selected limit discards them, sends nothing and still
                    // returns true.
                    Integer n5 = cardElmeVexViewModel.getSelectedLimit().getValue();
                    if (n5 != null) {
                        int selectedType = n5;
                        cardElmeVexViewModel.getActionResult().setValue(new LoadState.Loading<>(null, 1));
                        // UploadNewLimitsCoroutine receives the view model, the selected limit as
                        // an int and all three limits, after actionResult has been set to loading.
                        BuildersKt.launch(ViewModelKt.getViewModelScope(cardElmeVexViewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new UploadNewLimitsCoroutine(cardElmeVexViewModel, selectedType, list, null));
                    }
                    return true;
                }
                return false;
            }
            case 16: {
                CardSettingsFragment object = (CardSettingsFragment)this.target;
                Intrinsics.checkNotNullParameter((Object)object, "this$0");
                // Same close behaviour as the default branch, here for the card settings screen.
                if (menuItem.getItemId() == R.id.action_close) {
                    object.requireActivity().onBackPressed();
                    return true;
                }
                return false;
            }
        }
    }

    /**
     * Valid only for kind 15, the only constructor that stores an OkHttpClient.
     */
    @Override
    public Response execute(Request cacheRequest) throws IOException {
        // Hands the request to HttpCalls.execute with the stored client; an IOException from it
        // reaches the caller unchanged, and a target that is not an OkHttpClient throws
        // ClassCastException first.
        return HttpCalls.execute((OkHttpClient)this.target, cacheRequest);
    }

    /**
     * Kinds 23, 24 and 25 return from their cases. Every other kind, 26 included, is treated as a
     * MapRequestTask.
     */
    public void dispatch(CommandHandler requestVisitor) {
        // Each kind passes its task to the matching CommandHandler method, so the handler, not
        // this class, decides what the task does.
        switch (this.kind) {
            default: {
                // Reached by kind 26 and by every kind outside 23 to 25, including the UI and HTTP
                // kinds, whose targets fail this cast.
                MapRequestTask mapRequestTask = (MapRequestTask)this.target;
                requestVisitor.handleMapRequest(mapRequestTask);
                return;
            }
            case 23: {
                MapTask mapTask = (MapTask)this.target;
                requestVisitor.handleMap(mapTask);
                return;
            }
            case 24: {
                SimpleRequestTask simpleRequestTask = (SimpleRequestTask)this.target;
                requestVisitor.handleSimpleRequest(simpleRequestTask);
                return;
            }
            case 25: {
                CombinedRequestTask combinedRequestTask = (CombinedRequestTask)this.target;
                requestVisitor.handleCombinedRequest(combinedRequestTask);
                return;
            }
        }
    }

    /**
     * Each constructor stores its argument and the kind number that one case label or cast
     * expects; which overload runs is decided by the argument's static type.
     */
    public DispatchTask(CardSettingsFragment cardSettingsFragment) {
        this.kind = 16;
        this.target = cardSettingsFragment;
    }

    public DispatchTask(CardElmeVexFragment cardElmeVexFragment) {
        this.kind = 17;
        this.target = cardElmeVexFragment;
    }

    public DispatchTask(EnableCategoryFragment enableCategoryFragment) {
        this.kind = 18;
        this.target = enableCategoryFragment;
    }

    public DispatchTask(EnableChannelFragment enableChannelFragment) {
        this.kind = 19;
        this.target = enableChannelFragment;
    }

    public DispatchTask(EnableCountryFragment enableCountryFragment) {
        this.kind = 20;
        this.target = enableCountryFragment;
    }

    /**
     * Kind 27 has no case label of its own; onMenuItemClick reaches it through default.
     */
    public DispatchTask(TransactionDetailsFragment transactionDetailsFragment) {
        this.kind = 27;
        this.target = transactionDetailsFragment;
    }

    /**
     * Kind 28 is the one that the cast in onActivityResult expects.
     */
    public DispatchTask(FilterTransactionsFragment filterTransactionsFragment) {
        this.kind = 28;
        this.target = filterTransactionsFragment;
    }

    /** The SCA SDK engine's HTTP calls (execute). */
    public DispatchTask(OkHttpClient httpClient) {
        this.kind = 15;
        this.target = httpClient;
    }

    /** The user's preferences the SCA SDK engine's interceptors read (target). */
    public DispatchTask(BiometricsPreferences biometricsPreferences) {
        // Kind 21 matches no case label, so onMenuItemClick and dispatch would take their default
        // branches for it.
        this.kind = 21;
        this.target = biometricsPreferences;
    }

    /**
     * Kind 26 is served by the default branch of dispatch.
     */
    public DispatchTask(MapRequestTask mapRequestTask) {
        this.kind = 26;
        this.target = mapRequestTask;
    }

    public DispatchTask(CombinedRequestTask combinedRequestTask) {
        this.kind = 25;
        this.target = combinedRequestTask;
    }

    public DispatchTask(MapTask mapTask) {
        this.kind = 23;
        this.target = mapTask;
    }

    public DispatchTask(SimpleRequestTask simpleRequestTask) {
        this.kind = 24;
        this.target = simpleRequestTask;
    }
}
