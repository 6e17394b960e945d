/*
 * Exposes the documents of the Firestore collection priority_messages as a state flow of load
 * states. The flow starts in Loading, the constructor issues a single get() query, and the two
 * NoticesSnapshotListener callbacks replace the value with Success or Error when the task ends.
 * Nothing in this class queries again, so later changes on the server are not picked up.
 */
package notices;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QuerySnapshot;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import io.state.LoadState;

import notice.PriorityMessage;

import sources.FlowSource;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.Executor;

import javax.inject.Inject;

public final class NoticesViewModel implements FlowSource {
    public final MutableStateFlow<LoadState<List<PriorityMessage>>> notices;

    @Inject
    public NoticesViewModel(FirebaseFirestore firestore) {
        // Holds Loading with no data until the query task completes.
        this.notices = StateFlowKt.MutableStateFlow(new LoadState.Loading<>(null, 1));
        Query query = firestore.collection("priority_messages");
        // The collection is read once, as it is on the server now.
        Task<QuerySnapshot> completionTask = query.get();
        NoticesSnapshotListener successListener = new NoticesSnapshotListener(this, 0);
        Objects.requireNonNull(completionTask);
        Executor callbackExecutor = TaskExecutors.MAIN_THREAD;
        // Both callbacks run on TaskExecutors.MAIN_THREAD and write to notices from there.
        completionTask.addOnSuccessListener(callbackExecutor, successListener);
        completionTask.addOnFailureListener(callbackExecutor, new NoticesSnapshotListener(this, 1));
    }

    @Override
    public Flow<LoadState<List<PriorityMessage>>> getNotices() {
        // Hands out the same mutable flow, typed only as Flow so callers see it as read-only.
        return this.notices;
    }
}
