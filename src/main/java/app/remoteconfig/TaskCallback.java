package app.remoteconfig;

import android.os.Handler;

import app.flow.MutableStateFlow;

import configclient.ConfigStep;
import configclient.RemoteConfigClient;
import configvalues.ConfigValueReader;
import executors.HandlerExecutor;
import fetching.FetchContinuation;
import runtime.Intrinsics;
import stages.FetchStage;
import tasks.CompletionListener;
import tasks.Operation;

import sm.bkn301.tpay.firebase.RemoteConfigData;

/**
 * Mode 0 runs after the defaults are stored and starts a fetch. Any other mode runs after that
 * fetch and publishes RemoteConfigData.
 */
public final class TaskCallback implements CompletionListener {
    public final int mode;
    public final RemoteConfigRepository owner;

    public TaskCallback(RemoteConfigRepository owner, int i) {
        this.mode = i;
        this.owner = owner;
    }

    @Override
    public final void onComplete(Operation task) {
        switch (this.mode) {
            case 0 : {
                RemoteConfigRepository repository = this.owner;
                Intrinsics.checkNotNullParameter(repository, "this$0");
                Intrinsics.checkNotNullParameter(task, "it");
                final RemoteConfigClient firebaseConfig = repository.getFirebaseConfig();
                final com.google.firebase.remoteconfig.internal.a_2 fetchHandler = firebaseConfig.fetchHandler;

                // The stored minimum fetch interval is used, or the handler's constant when none
                // is stored.
                long minimumFetchInterval = fetchHandler.g.a.getLong("minimum_fetch_interval_in_seconds", com.google.firebase.remoteconfig.internal.a_2.i_3);
                Operation fetchTask = fetchHandler.e.b().chainOn(fetchHandler.c, new FetchContinuation(fetchHandler, minimumFetchInterval));
                Operation activateTask = fetchTask.thenApply(FetchStage.INSTANCE).thenApplyOn(firebaseConfig.executor, new ConfigStep(firebaseConfig, 0));
                // new Handler() binds to the Looper of the thread running this callback. On a
                // thread without a Looper it throws.
                Handler handler = new Handler();
                HandlerExecutor executor2 = new HandlerExecutor(handler);
                TaskCallback taskCallback = new TaskCallback(repository, 1);

                // The follow-up uses mode 1, so it takes the publishing branch rather than
                // starting another fetch.
                activateTask.addCompletionListenerOn(executor2, taskCallback);
                return;
            }
            default : {
                RemoteConfigRepository repository = this.owner;
                Intrinsics.checkNotNullParameter(repository, "this$0");
                Intrinsics.checkNotNullParameter(task, "task");
                // A failed fetch is only printed. Publication below still happens, using whatever
                // values are active or default.
                if (!task.isSuccessful()) {
                    Exception e = task.getException();
                    if (e != null) {
                        e.printStackTrace();
                    }
                } else {
                    repository.getFirebaseConfig().activate();
                }
                MutableStateFlow<RemoteConfigData> stateFlow = repository.configData;
                boolean b = repository.getFirebaseConfig().getBoolean("android_maintenance");
                ConfigValueReader reader = repository.getFirebaseConfig().valueReader;
                // The active value is read first, then the bundled default, else 0 with a
                // missing-value log. Listeners are notified only when the active value is used.
                Long l = ConfigValueReader.readLong(reader.activeCache, "android_app_min_release");
                long l2 = 0;
                if (l != null) {
                    reader.notifyListeners("android_app_min_release", ConfigValueReader.latestConfig(reader.activeCache));
                    l2 = l.longValue();
                } else {
                    l = ConfigValueReader.readLong(reader.defaultsCache, "android_app_min_release");
                    if (l != null) {
                        l2 = l.longValue();
                    } else {
                        ConfigValueReader.logMissing("android_app_min_release", "Long");
                    }
                }
                boolean b2 = repository.getFirebaseConfig().getBoolean("is_sca_password_enabled_android_v2");
                boolean b3 = repository.getFirebaseConfig().getBoolean("is_sca_oob_enabled_android_v2");
                // Each completion publishes a new RemoteConfigData, even after a failure.
                stateFlow.setValue(new RemoteConfigData(b, l2, b2, b3));
                return;
            }
        }
    }
}
