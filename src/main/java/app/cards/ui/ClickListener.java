/*
 * One View.OnClickListener type serves several adapters and screens. Each constructor records an
 * owner, an item and a fixed kind code, and onClick switches on that code to choose the casts and
 * the action. Most kinds pass the item to a callback held by the owner. The HomeFragment kinds
 * toggle the balance, start card preactivation or share text, and the last kind opens a link from
 * the transaction details screen.
 */
package app.cards.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.home.observers.CardBalance;
import app.home.observers.CardPreactivationTask;
import app.stats.CategoryItem;
import app.profile.SettingsItem;

import io.state.LoadState;

import androidx.lifecycle.ViewModelKt;

import sm.bkn301.tpay.card.CardSettingsItem;
import sm.bkn301.tpay.card.KeyValueItem;
import sm.bkn301.tpay.data.model.Statement;
import sm.bkn301.tpay.data.model.card.Card;
import sm.bkn301.tpay.data.model.category.Category;
import sm.bkn301.tpay.data.model.transaction.Transaction;
import sm.bkn301.tpay.home.HomeFragment;
import sm.bkn301.tpay.home.HomeViewModel;
import sm.bkn301.tpay.transactions.details.TransactionDetailsFragment;

import kotlin.jvm.functions.Function1;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import sorting.SortingItem;

import kotlin.Unit;

public final class ClickListener implements View.OnClickListener {
    /**
     * This is the object that handles the click, and its runtime type depends on kind. For kind 11
     * it is the URI string, not a screen.
     */
    public final Object owner;
    /**
     * This is what the click acts on. For kind 11 it is the TransactionDetailsFragment that starts
     * the link activity.
     */
    public final Object item;
    /**
     * Only the constructors set this value, and the casts in onClick are correct only because each
     * case matches the constructor that set the same number.
     */
    public final int kind;
    public ClickListener(SettingsListAdapter me, Category item) {
        kind = 0;
        owner = me;
        this.item = item;
    }
    public ClickListener(ChartLegendAdapter me, CategoryItem item) {
        kind = 1;
        owner = me;
        this.item = item;
    }
    public ClickListener(KeyValueAdapter me, KeyValueItem item) {
        kind = 2;
        owner = me;
        this.item = item;
    }
    public ClickListener(Function1 me, SettingsItem item) {
        kind = 3;
        owner = me;
        this.item = item;
    }
    public ClickListener(Function1 me, CardSettingsItem item) {
        kind = 4;
        owner = me;
        this.item = item;
    }
    public ClickListener(SettingsListAdapter me, SortingItem item) {
        kind = 5;
        owner = me;
        this.item = item;
    }
    public ClickListener(StatementAdapter me, Statement item) {
        kind = 6;
        owner = me;
        this.item = item;
    }
    public ClickListener(TransactionAdapter me, Transaction item) {
        kind = 7;
        owner = me;
        this.item = item;
    }
    public ClickListener(HomeFragment me, CardBalance item) {
        kind = 8;
        owner = me;
        this.item = item;
    }
    public ClickListener(HomeFragment me, Card item) {
        kind = 9;
        owner = me;
        this.item = item;
    }
    public ClickListener(HomeFragment me, String esc) {
        kind = 10;
        owner = me;
        item = esc;
    }
    /**
     * The argument order is reversed here: owner holds the URI and item holds the fragment, which
     * is what the default branch of onClick casts them to.
     */
    public ClickListener(String uri, TransactionDetailsFragment me) {
        kind = 11;
        owner = uri;
        item = me;
    }
    @Override
    public final void onClick(View view) {
        // Kinds 0 to 10 have their own cases. Any other value falls to default, and only the URI
        // constructor produces one (11).
        switch (kind) {
            case 0 -> ((SettingsListAdapter) owner).onItemClickListener.invoke((Category) item);
            case 1 -> {
                // Clicks on legend entries trigger nothing.
            }
            case 2 -> ((KeyValueAdapter) owner).onItemClickListener.invoke((KeyValueItem) item);
            case 3 -> ((Function1) owner).invoke(item);
            case 4 -> ((Function1) owner).invoke(item);
            // The adapter's listener is cast to a raw Function1 so that a SortingItem can be
            // passed to it.
            case 5 -> ((Function1) ((SettingsListAdapter) owner).onItemClickListener).invoke(item);
            case 6 -> {
                StatementAdapter me = (StatementAdapter) owner;
                Statement statement = (Statement) item;
                // If no statement callback is set, the click does nothing.
                if (me.onStatementClick != null) {
                    me.onStatementClick.invoke(statement);
                }
            }
            case 7 -> {
                Function1 onItemClick = ((TransactionAdapter) owner).onItemClick;
                // A null transaction callback also means the click is silently dropped.
                if (onItemClick != null) {
                    onItemClick.invoke(item);
                }
            }
            case 8 -> {
                HomeFragment me = (HomeFragment) owner;
                CardBalance balance = (CardBalance) item;
                // Each click flips whether the balance is shown and then rebinds availability for this
                // balance.
                me.getViewModel().isBalanceShown.setValue(
                        !me.getViewModel().isBalanceShown.getValue());
                // The balance passed to the constructor is rebound, which may not be the latest
                // one if the balance data has changed since the listener was created.
                me.bindAvailability(balance);
            }
            case 9 -> {
                HomeFragment me = (HomeFragment) owner;
                Card card = (Card) item;
                HomeViewModel model = me.getViewModel();
                // The loading state is published before the coroutine starts, so observers of
                // actionResultFlow see loading before any result from the preactivation task.
                model.actionResultFlow.setValue(new LoadState.Loading<Unit>(null, 1));
                // Running in the view model's scope ties the task to the view model's lifetime
                // rather than to the fragment's.
                BuildersKt.launch(ViewModelKt.getViewModelScope(model), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new CardPreactivationTask(model, card, null));
            }
            case 10 -> {
                HomeFragment me = (HomeFragment) owner;
                String text = (String) item;
                // A plain-text SEND intent is wrapped in a chooser with no title, so the user
                // picks the app that receives the text.
                Intent intent = new Intent();
                intent.setAction("android.intent.action.SEND");
                intent.putExtra("android.intent.extra.TEXT", text);
                intent.setType("text/plain");
                me.startActivity(Intent.createChooser(intent, null));
            }
            default -> {
                String uri = (String) owner;
                TransactionDetailsFragment me = (TransactionDetailsFragment) item;
                try {
                    // The stored string is parsed as a URI and opened with a VIEW intent.
                    me.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(uri)));
                } catch (ActivityNotFoundException e) {
                    // Nothing can open the link, so the click is ignored.
                }
            }
        }
    }
}
