/*
 * Static helpers that work on Android and AndroidX objects passed in by the caller. They cover a
 * runtime-permission check that also consults the permission's app op, and a coroutine scope
 * created once and stored on a lifecycle. They also cover fragment result delivery that either
 * dispatches a bundle now or keeps it for later, and precondition checks that throw with a
 * message. The methods share no state among themselves.
 */
package app.compat;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleCoroutineScopeImpl;
import androidx.lifecycle.m_2;
import androidx.lifecycle.n_2;
import androidx.lifecycle.p_2;
import androidx.lifecycle.s_2;

import ga.j1_2;
import ga.m0_2;
import ga.n1_2;
import ga.u_2;
import ga.v_2;

import z.f_2;

import java.util.Objects;

public class CompatUtils {

    /**
     * Returns 0 when both the permission and its app op allow access. Returns -1 when the
     * permission itself is denied or no package exists for this uid. Returns -2 when the
     * permission is held but the op mode is anything but 0; for example MODE_IGNORED (1) gives -2.
     */
    public static int checkOpPermission(Context context, String perm) {
        int pid = android.os.Process.myPid();
        int uid = android.os.Process.myUid();
        String packageName = context.getPackageName();
        // Context.checkPermission gives -1 (PERMISSION_DENIED) when the process lacks the
        // permission, so the app op is not consulted in that case.
        if (context.checkPermission(perm, pid, uid) == -1) {
            return -1;
        }
        String op = AppOpsManager.permissionToOp(perm);
        // A permission with no associated app op is decided by the plain permission check alone.
        if (op == null) {
            return 0;
        }
        // Without a package name from the context, the first package registered for this uid is
        // used; a uid with no packages counts as denied.
        if (packageName == null) {
            String[] packages = context.getPackageManager().getPackagesForUid(uid);
            if (packages == null || packages.length <= 0) {
                return -1;
            }
            packageName = packages[0];
        }
        int mode;
        int currentUid = android.os.Process.myUid();
        String callingPackage = context.getPackageName();
        // Both uids come from Process.myUid, so this test in practice turns on whether packageName
        // still equals the context's own package name.
        boolean isSameCallingPackage = currentUid == uid && Objects.equals(callingPackage, packageName);
        if (isSameCallingPackage) {
            if (Build.VERSION.SDK_INT >= 29) {
                AppOpsManager manager = f_2.c(context);
                mode = f_2.a(
                        manager, op, Binder.getCallingUid(), packageName
                );
                // A 0 for the calling uid leads to a second check under this process's uid, and
                // that second mode decides the result; a non-zero first mode already means -2.
                if (mode == 0) {
                    mode = f_2.a(
                            manager, op, uid, f_2.b(context)
                    );
                }
            } else {
                AppOpsManager manager = (AppOpsManager)
                        context.getSystemService(AppOpsManager.class);
                mode = manager.noteProxyOpNoThrow(op, packageName);
            }
        } else {
            AppOpsManager manager = (AppOpsManager)
                    context.getSystemService(AppOpsManager.class);
            mode = manager.noteProxyOpNoThrow(op, packageName);
        }
        return mode == 0 ? 0 : -2;
    }

    // Creates the scope once and publishes it atomically; another thread may win the race.
    public static final n_2 getLifecycleScope(s_2 owner) {
        m_2 lifecycle = owner.a();
        x3.a_2.d(lifecycle, "lifecycle");
        LifecycleCoroutineScopeImpl coroutineScope;
        n1_2 mainDispatcher;
        // Each pass rereads the stored scope, so a scope published by another thread between
        // passes is returned instead of being rebuilt.
        do {
            coroutineScope = (LifecycleCoroutineScopeImpl) lifecycle.a_5.get();
            if (coroutineScope != null) {
                return coroutineScope;
            }
            v_2 job = u_2.e(null, 1);
            m0_2 dispatchers = m0_2.a;
            mainDispatcher = la.m_2.a;
            n1_2 immediateDispatcher = mainDispatcher.F0();
            n9.f_2 context = n9.f_2.a_2.a_3.d((j1_2) job, immediateDispatcher);
            // A new candidate is built on every failed pass; a candidate that loses compareAndSet
            // is dropped and never returned.
            coroutineScope = new LifecycleCoroutineScopeImpl(lifecycle, context);
        } while (!lifecycle.a_5.compareAndSet(null, coroutineScope));
        // Only the thread whose compareAndSet succeeded reaches this call, so it runs once per
        // stored scope; callers that find the scope already set return before it.
        x6.a_2.w(coroutineScope, mainDispatcher.F0(), 0, new p_2(coroutineScope, null), 2, null);
        return coroutineScope;
    }

    /**
     * Hands the bundle straight to the listener registered for requestKey when that listener's
     * state is at or past STARTED in the enum's order. Otherwise, including when no listener
     * exists, the bundle is put into manager.j under requestKey.
     */
    public static final void deliverFragmentResult(androidx.fragment.app.p_2 fragment, String requestKey, Bundle bundle) {
        x3.a_2.e(requestKey, "requestKey");
        FragmentManager manager = fragment.v();
        FragmentManager.m_2 resultListener = manager.k.get(requestKey);
        if (resultListener != null) {
            m_2.c_2 started = m_2.c_2.STARTED;
            if (resultListener.o.b().compareTo(started) >= 0) {
                resultListener.p.b(requestKey, bundle);
                // Returning here keeps a delivered bundle from also being stored.
                return;
            }
        }
        manager.j.put(requestKey, bundle);
    }

    /**
     * String.valueOf turns a null message into the text "null" instead of failing.
     */
    public static void checkArgument(boolean expression, Object errorMessage) {
        if (!expression) {
            throw new IllegalArgumentException(String.valueOf(errorMessage));
        }
    }

    /**
     * Zero passes; only negative values throw, and the exception carries no message.
     */
    public static int checkNonNegative(int value) {
        if (value < 0) {
            throw new IllegalArgumentException();
        }
        return value;
    }

    /**
     * Returns the same reference, so a call can wrap an expression inline.
     */
    public static <T> T requireNonNullMessage(T obj, Object message) {
        if (obj == null) {
            throw new NullPointerException(String.valueOf(message));
        }
        return obj;
    }
}
