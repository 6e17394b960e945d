package notices;

import async.AsyncQueue;
import async.Executors;

import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.e_2;

import engine.AsyncEventListener;
import engine.DatabaseInfo;
import engine.EventManager;
import engine.FirestoreClient;
import engine.ListenTask;
import engine.ListenerRegistrationImpl;
import engine.Query;
import engine.QueryListener;

import app.flow.Flow;
import flow.FlowFactory;
import app.flow.MutableStateFlow;

import io.state.LoadState;

import notice.PriorityMessage;

import paths.ResourcePath;

import platform.FirebaseApp;

import com.google.firebase.firestore.CollectionReference;
import app.firestore.QuerySnapshotListener;
import app.firestore.ServerGetListener;

import runnables.RunnableWrapper;

import sources.FlowSource;

import tasks.TaskCompletionSource;
import tasks.TaskExecutors;
import tasks.TaskImpl;

import validation.ResultKt;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.Executor;

/**
 * Loads the "priority_messages" collection from Firestore into notices.
 */
public final class NoticesViewModel extends FlowSource {
    public final MutableStateFlow<LoadState<List<PriorityMessage>>> notices;

    public NoticesViewModel() {
        super(4);
        // Observers see Loading until the first callback sets Success or Error.
        this.notices = FlowFactory.create(new LoadState.Loading<>(null, 1));
        FirebaseApp firebaseApp = FirebaseApp.b();
        firebaseApp.a();
        e_2 component = firebaseApp.d.a(e_2.class);
        ResultKt.c(component, "Firestore component is not present.");
        FirebaseFirestore firestore;
        // The instance is cached under "(default)" while holding the component's lock. Every view
        // model created afterwards reuses the same FirebaseFirestore.
        synchronized (component) {
            firestore = component.a.get("(default)");
            if (firestore == null) {
                firestore =
                        FirebaseFirestore.a(
                                component.c, component.b, component.d, "(default)", component, component.e);
                component.a.put("(default)", firestore);
            }
        }
        // Create the Firestore client once, on first use.
        if (firestore.g == null) {
            // Checked again under the lock, so two threads racing here still create only one
            // client.
            synchronized (firestore.b) {
                if (firestore.g == null) {
                    com.google.firebase.firestore.d_2 settings;
                    DatabaseInfo databaseInfo =
                            new DatabaseInfo(firestore.b, firestore.c, (settings = firestore.f).a, settings.b);
                    firestore.g =
                            new FirestoreClient(
                                    firestore.a, databaseInfo, settings, firestore.d, firestore.e, firestore.h);
                }
            }
        }
        com.google.firebase.firestore.f_2 query =
                new CollectionReference(ResourcePath.w("priority_messages"), firestore);
        query.a();
        TaskCompletionSource completionSource = new TaskCompletionSource<>();
        TaskCompletionSource registrationSource = new TaskCompletionSource<>();
        EventManager.ListenOptions options = new EventManager.ListenOptions();
        options.a = true;
        options.b = true;
        options.c = true;
        Executor executor = Executors.a;
        // completionSource feeds the success and failure callbacks below. registrationSource
        // receives the listener registration.
        ServerGetListener listener = new ServerGetListener(completionSource, registrationSource, 1);
        query.a();
        QuerySnapshotListener snapshotListener = new QuerySnapshotListener(query, listener);
        AsyncEventListener wrapped = new AsyncEventListener<>(executor, snapshotListener);
        FirestoreClient client = query.b.g;
        Query parsedQuery = query.a;
        synchronized (client.c.a) {
        }
        QueryListener listenerImpl = new QueryListener(parsedQuery, options, wrapped);
        AsyncQueue asyncQueue = client.c;
        ListenTask listenOp = new ListenTask(client, listenerImpl, 0);
        // The listen operation runs on the client's async queue, not on the constructing thread.
        asyncQueue.a(new RunnableWrapper(listenOp));
        ListenerRegistrationImpl registration = new ListenerRegistrationImpl(query.b.g, listenerImpl, wrapped);
        registrationSource.a.setResult(registration);
        TaskImpl completionTask = completionSource.a;
        NoticesSnapshotListener successListener = new NoticesSnapshotListener(this, 0);
        Objects.requireNonNull(completionTask);
        Executor callbackExecutor = TaskExecutors.a;
        // Both callbacks run on TaskExecutors.a and write to notices from there.
        completionTask.addOnSuccessListener(callbackExecutor, successListener);
        completionTask.addOnFailureListener(callbackExecutor, new NoticesSnapshotListener(this, 1));
    }

    @Override
    public Flow<LoadState<List<PriorityMessage>>> getNotices() {
        return this.notices;
    }
}
