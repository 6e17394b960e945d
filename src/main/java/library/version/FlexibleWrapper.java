/*
 * Wraps one backing value in delegate and picks its behaviour from the integer kind. Each
 * constructor sets kind and delegate together. Each method casts delegate to the type it expects,
 * so calling a method on a wrapper built for another kind fails with ClassCastException. Kind 3
 * reads boolean flags from another package's shared preferences, kind 4 reads a table into a map,
 * kind 8 counts, kind 9 builds a toString text, and kind 6 and the default branch of then act as
 * task continuations. toString and then are the only methods that branch on kind.
 */
package library.version;

import configstore.ReadableSource;
import configstore.Store;
import configstore.TableQuery;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;

import androidx.collection.ArrayMap;

import stats.Counter;

import executors.DelayedExecutor;

import com.squareup.moshi.Moshi;

import futures.Awaitable;
import futures.TaskContinuation;
import futures.TaskUtils;

import flags.Flags;

import java.io.IOException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import messaging.TokenStore;

import sm.bkn301.tpay.sca.data.PaymentInfo;

import tasks.TaskExecutors;

/**
 * Multi-purpose holder whose behaviour depends on {@link #kind}; {@link #delegate} holds the
 * value that the selected kind works on.
 */
public class FlexibleWrapper implements ReadableSource, TaskContinuation, Counter {

    /**
     * Backing value whose runtime type the constructor chooses along with kind; every method casts
     * it to that type.
     */
    public Object delegate;
    /**
     * Only toString and then read it; the other methods rely on the caller using a wrapper built
     * for the matching type.
     */
    public int kind;

    public static volatile FlexibleWrapper sharedInstance;

    public FlexibleWrapper(Moshi moshi) {
        this.kind = 13;
        this.delegate = moshi.adapter(PaymentInfo.class);
    }

    public FlexibleWrapper(Context context) {
        this.kind = 3;
        // Any failure while opening the other package's context or its preferences leaves delegate
        // null, so getFlag then returns false instead of throwing.
        try {
            boolean enabled = Flags.enabled;
            Context remoteContext;
            try {
                // A missing package is not treated as an error; it yields a null context and
                // therefore a null delegate.
                remoteContext = context.createPackageContext("com.google.android.gms",
                        3);
            } catch (PackageManager.NameNotFoundException e) {
                remoteContext = null;
            }
            this.delegate = (remoteContext == null) ? null : remoteContext
                    .getSharedPreferences("google_ads_flags", 0);
        } catch (Throwable t) {
            Log.w("GmscoreFlag", "Error while getting SharedPreferences ", t);
            this.delegate = null;
        }
    }

    public FlexibleWrapper(TableQuery query) {
        this.kind = 4;
        this.delegate = query;
    }

    public FlexibleWrapper(Store store) {
        this.kind = 5;
        this.delegate = store;
    }

    public FlexibleWrapper(Application application) {
        this.kind = 12;
        this.delegate = application;
    }

    public FlexibleWrapper(Collection<String> topics) {
        this.kind = 6;
        this.delegate = topics;
    }

    public FlexibleWrapper(TokenStore store) {
        this.kind = 7;
        this.delegate = store;
    }

    /**
     * Creates the backing value for the given kind: 1 a deque, 8 a counter, 9 a list of parts
     * for {@link #toString()}, 11 a default executor, anything else a set.
     */
    public FlexibleWrapper(int kind) {
        this.kind = kind;
        if (kind == 1) {
            this.delegate = new ArrayDeque<>();
        } else if (kind == 11) {
            // Default executor settings, the same as calling the three-argument constructor with
            // 5, 5 and minutes.
            this.delegate = new DelayedExecutor(TaskExecutors.DEFAULT_EXECUTOR, 5, 5L, TimeUnit.MINUTES);
        } else if (kind == 8) {
            this.delegate = new AtomicLong();
        } else if (kind == 9) {
            this.delegate = new ArrayList<>();
        } else {
            this.delegate = new HashSet<>();
        }
    }

    public FlexibleWrapper(final int corePoolSize, final long keepAliveTime, final TimeUnit timeUnit) {
        // timeUnit is checked before the executor is built, so a null throws NullPointerException
        // with the message timeUnit; the wrapper then gets kind 11 through the DelayedExecutor
        // constructor.
        this(new DelayedExecutor(TaskExecutors.DEFAULT_EXECUTOR, corePoolSize, keepAliveTime, Objects.requireNonNull(timeUnit, "timeUnit")));
    }

    public FlexibleWrapper(DelayedExecutor delegate) {
        this.kind = 11;
        this.delegate = delegate;
    }

    /**
     * Valid only for kind 8; the atomic add means concurrent callers never lose counts, and a
     * negative delta lowers the total.
     */
    @Override
    public void addCount(long delta) {
        ((AtomicLong) delegate).getAndAdd(delta);
    }

    /**
     * Appends String.valueOf(content), so null becomes the text null, and returns this for
     * chaining: add("a").add("k", 1) followed by toString gives [a, k=1].
     */
    public FlexibleWrapper add(Object content) {
        ((ArrayList<String>) delegate).add(String.valueOf(content));
        return this;
    }

    /**
     * Stores the key and value joined by '=' as a single part.
     */
    public FlexibleWrapper add(String key, Object value) {
        ((ArrayList<String>) delegate).add(key + "=" + value);
        return this;
    }

    public boolean getFlag(String flagName) {
        boolean defaultValue = false;
        try {
            // A null delegate, which the context constructor leaves on failure, makes every flag
            // read as false.
            if ((SharedPreferences) delegate == null) {
                return defaultValue;
            }
            return ((SharedPreferences) delegate).getBoolean(flagName, defaultValue);
        } catch (Throwable t) {
            // Any error while reading, including a stored value that is not a boolean, is logged
            // and treated as false.
            Log.w("GmscoreFlag", "Error while reading from SharedPreferences ", t);
            return defaultValue;
        }
    }

    public Set<LibraryInfo> getLibraries() {
        // The view is made while holding the set's monitor; it is read-only but still reflects
        // later changes to the set.
        synchronized ((Set<LibraryInfo>) delegate) {
            return Collections.unmodifiableSet((Set<LibraryInfo>) delegate);
        }
    }

    /**
     * Returns a map of all keys and values in the queried table, or an empty map when the query
     * gives no cursor or no rows.
     */
    @Override
    public Object readAll() {
        TableQuery query = (TableQuery) delegate;
        // Passes no selection, arguments or sort order; column 0 is read as the key and column 1
        // as the value below.
        final Cursor cursor = query.resolver.query(query.uri, TableQuery.PROJECTION, null, null, null);

        if (cursor == null) {
            return Collections.<String, String>emptyMap();
        }
        try {
            int numRows = cursor.getCount();
            if (numRows == 0) {
                return Collections.<String, String>emptyMap();
            }

            Map<String, String> result;
            // Up to 256 rows use a compact ArrayMap; larger results use a HashMap sized to the row
            // count with load factor 1, so 300 rows fit without resizing.
            if (numRows <= 256) {
                result = new ArrayMap<>(numRows);
            } else {
                result = new HashMap<>(numRows, 1.0f);
            }
            while (cursor.moveToNext()) {
                // A key repeated in a later row overwrites the earlier value.
                result.put(cursor.getString(0), cursor.getString(1));
            }
            return result;
        } finally {
            // Runs on every path once a cursor exists, including the early return for zero rows.
            cursor.close();
        }
    }

    @Override
    public String toString() {
        switch (kind) {
            case 9:
                return ((ArrayList<String>) delegate).toString();
            default:
                return super.toString();
        }
    }

    @Override
    public Object then(Awaitable maintask) {
        try {
            switch (kind) {
                // Kind 6 ignores maintask and returns a copy of the topics in a fresh list,
                // wrapped by TaskUtils.forResult.
                case 6: {
                    ArrayList<String> topicsArray = new ArrayList<>();
                    topicsArray.addAll((Collection<String>) delegate);
                    return TaskUtils.forResult(topicsArray);
                }
                default: {
                    // Every other kind treats the task's result as a Bundle; a null bundle becomes
                    // SERVICE_NOT_AVAILABLE.
                    Bundle bundle = (Bundle) maintask.getResult(IOException.class);
                    if (bundle == null) {
                        throw new IOException("SERVICE_NOT_AVAILABLE");
                    }
                    // Lookup order is registration_id, then unregistered, then error; the first
                    // value present is returned as the token.
                    String token = bundle.getString("registration_id");
                    if (token == null) {
                        token = bundle.getString("unregistered");
                        if (token == null) {
                            String error = bundle.getString("error");
                            // Error RST maps to INSTANCE_ID_RESET; any other error text becomes
                            // the exception message unchanged.
                            if ("RST".equals(error)) {
                                throw new IOException("INSTANCE_ID_RESET");
                            } else if (error != null) {
                                throw new IOException(error);
                            } else {
                                String valueOf = String.valueOf(bundle);
                                // 21 is the length of the prefix "Unexpected response: " including
                                // its trailing space, so the builder never has to grow.
                                StringBuilder sb = new StringBuilder(21 + valueOf.length());
                                sb.append("Unexpected response: ");
                                sb.append(valueOf);
                                Log.w("FirebaseMessaging", sb.toString(), new Throwable());
                                throw new IOException("SERVICE_NOT_AVAILABLE");
                            }
                        }
                    }
                    return token;
                }
            }
        } catch (Throwable t) {
            // Rethrows unchanged, so the checked IOExceptions above leave then without being
            // wrapped.
            throw sneakyThrow(t);
        }
    }

    /** Rethrows the given throwable unchanged, also when it is a checked exception. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
