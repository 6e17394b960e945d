/*
 * Completes a one-shot get from the first query event. It waits for the listener's registration
 * task, removes that registration so no further events are handled, and then resolves the
 * completion source with the snapshot or an error. When sourceType is 2, a snapshot served from
 * cache is rejected as UNAVAILABLE.
 */
package app.firestore;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.firestore.util.Assert;

import java.util.concurrent.ExecutionException;

public final class ServerGetListener implements EventListener {
	public final TaskCompletionSource completionSource;
	public final TaskCompletionSource listener;
	/**
	 * Only the value 2 is tested, and with it a cached result fails.
	 */
	public final int sourceType;

	public ServerGetListener(
			TaskCompletionSource completionSource,
			TaskCompletionSource listener,
			int sourceType) {
		this.completionSource = completionSource;
		this.listener = listener;
		this.sourceType = sourceType;
	}

	@Override
	public final void onEvent(Object value, FirebaseFirestoreException error) {
		final QuerySnapshot snapshot = (QuerySnapshot) value;
		if (error == null) {
			try {
				((Registration) Tasks.await(listener.getTask())).remove();
				if (snapshot.metadata.isFromCache && this.sourceType == 2) {
					FirebaseFirestoreException unavailable = new FirebaseFirestoreException(
							"Failed to get documents from server. (However, these documents may exist "
									+ "in the local cache. Run again without setting source to SERVER to "
									+ "retrieve the cached documents.)", FirebaseFirestoreException.Code.UNAVAILABLE);
					completionSource.setException(unavailable);
				} else {
					completionSource.setResult(snapshot);
				}
			} catch (ExecutionException e) {
				// A failed registration task is treated as an internal error and raised as an
				// assertion failure.
				throw Assert.fail(e, "Failed to register a listener for a query result");
            } catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				// Restores the interrupt flag before failing so that callers further up can still
				// see it.
				throw Assert.fail(e, "Failed to register a listener for a query result");
            }
        } else {
			completionSource.setException(error);
		}
	}
}
