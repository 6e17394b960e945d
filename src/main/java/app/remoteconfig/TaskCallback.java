/*
 * Completion listener for the two stages of remote config loading; mode selects the stage. Mode 0
 * runs after defaults are set: it starts fetchAndActivate and registers a mode 1 callback posted
 * through a Handler. Mode 1 logs any fetch failure, activates on success, then reads four keys and
 * publishes them as one RemoteConfigData into the owner's state flow. A snapshot is therefore
 * published even when the fetch fails.
 */
package app.remoteconfig;

import android.os.Handler;

import kotlinx.coroutines.flow.MutableStateFlow;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import kotlin.jvm.internal.Intrinsics;

import java.util.concurrent.Executor;

import sm.bkn301.tpay.firebase.RemoteConfigData;

public final class TaskCallback implements OnCompleteListener {
    /**
     * 0 selects the fetch stage; any other value selects the publish stage.
     */
    public final int mode;
    public final RemoteConfigRepository owner;

    public TaskCallback(RemoteConfigRepository owner, int i) {
        this.mode = i;
        this.owner = owner;
    }

    @Override
    public final void onComplete(Task task) {
        switch (this.mode) {
            case 0 : {
                RemoteConfigRepository repository = this.owner;
                Intrinsics.checkNotNullParameter(repository, "this$0");
                Intrinsics.checkNotNullParameter(task, "it");
                final FirebaseRemoteConfig firebaseConfig = repository.getFirebaseConfig();

                // The minimum fetch interval set in the settings (0) is used.
                Task<Boolean> activateTask = firebaseConfig.fetchAndActivate();
                // new Handler() binds to the current thread's Looper, so this code needs a thread
                // that has one. Listeners added without an executor, as mode 0 is, run on the main
                // thread.
                Handler handler = new Handler();
                Executor executor2 = handler::post;
                TaskCallback taskCallback = new TaskCallback(repository, 1);

                activateTask.addOnCompleteListener(executor2, taskCallback);
                return;
            }
            default : {
                RemoteConfigRepository repository = this.owner;
                Intrinsics.checkNotNullParameter(repository, "this$0");
                Intrinsics.checkNotNullParameter(task, "task");
                // On failure, the previously active or default values are still read below.
                if (!task.isSuccessful()) {
                    Exception e = task.getException();
                    if (e != null) {
                        e.printStackTrace();
                    }
                } else {
                    // This activate task is not awaited, so the reads below see whatever values
                    // are active at the moment they run.
                    repository.getFirebaseConfig().activate();
                }
                MutableStateFlow<RemoteConfigData> stateFlow = repository.configData;
                boolean b = repository.getFirebaseConfig().getBoolean("android_maintenance");
                // The active value is read first, then the bundled default, else 0.
                long l2 = repository.getFirebaseConfig().getLong("android_app_min_release");
                boolean b2 = repository.getFirebaseConfig().getBoolean("is_sca_password_enabled_android_v2");
                boolean b3 = repository.getFirebaseConfig().getBoolean("is_sca_oob_enabled_android_v2");
                // Each completion replaces the flow's value, so collectors receive a non-null
                // snapshot from the first load onward.
                stateFlow.setValue(new RemoteConfigData(b, l2, b2, b3));
                return;
            }
        }
    }
}
