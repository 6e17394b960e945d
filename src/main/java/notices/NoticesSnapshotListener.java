/*
 * Callback for the one-time Firestore query made by NoticesViewModel. On success it turns each
 * document of the result into a PriorityMessage and publishes the list as LoadState.Success into
 * the view model's notices flow. On failure it publishes LoadState.Error with the exception. The
 * view model registers one instance as the success listener and another as the failure listener.
 */
package notices;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

import kotlinx.coroutines.flow.MutableStateFlow;

import java.time.OffsetDateTime;

import io.state.LoadState;

import notice.PriorityMessage;

import com.google.firebase.Timestamp;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import app.state.TransactionUtilsKt;

import java.util.ArrayList;
import java.util.Iterator;

public final class NoticesSnapshotListener implements OnSuccessListener, OnFailureListener {
    public final NoticesViewModel viewModel;

    @Override
    public void onSuccess(Object result) {
        NoticesViewModel viewModel = this.viewModel;
        QuerySnapshot snapshot = (QuerySnapshot) result;
        Intrinsics.checkNotNullParameter(viewModel, "this$0");
        MutableStateFlow notices = viewModel.notices;
        Intrinsics.checkNotNullExpressionValue(snapshot, "it");
        Intrinsics.checkNotNullParameter(snapshot, "<this>");
        // Sizes the list from the snapshot when its size is known as a collection, otherwise
        // starts with room for 10.
        int capacity = CollectionsKt.collectionSizeOrDefault(snapshot, 10);
        ArrayList list = new ArrayList<>(capacity);
        Iterator<QueryDocumentSnapshot> iterator = snapshot.iterator();
        while (true) {
            Iterator<QueryDocumentSnapshot> cursor = iterator;
            if (!cursor.hasNext()) {
                break;
            }
            DocumentSnapshot document = cursor.next();
            Intrinsics.checkNotNullExpressionValue(document, "it");
            Intrinsics.checkNotNullParameter(document, "<this>");
            // Every field is required: a null id, title, message, startDate, endDate, language or
            // androidMinVersion makes checkNotNull throw, so one incomplete document stops the
            // whole result and notices keeps its previous value.
            String id = document.getString("id");
            Intrinsics.checkNotNull(id);
            String title = document.getString("title");
            Intrinsics.checkNotNull(title);
            String message = document.getString("message");
            Intrinsics.checkNotNull(message);
            Timestamp startValue = document.getTimestamp("startDate");
            Intrinsics.checkNotNull(startValue);
            // Firestore timestamps are turned into OffsetDateTime by the app's helper before the
            // message is built.
            OffsetDateTime startDate = TransactionUtilsKt.toOffsetDateTime(startValue);
            Timestamp endValue = document.getTimestamp("endDate");
            Intrinsics.checkNotNull(endValue);
            OffsetDateTime endDate = TransactionUtilsKt.toOffsetDateTime(endValue);
            String language = document.getString("language");
            Intrinsics.checkNotNull(language);
            String androidMinVersion = document.getString("androidMinVersion");
            Intrinsics.checkNotNull(androidMinVersion);
            // The constructor order differs from the read order: androidMinVersion is passed
            // before language.
            list.add(new PriorityMessage(id, title, message, androidMinVersion, language, startDate, endDate));
        }
        // The whole list replaces the flow value in one step; an empty collection publishes
        // Success with an empty list.
        notices.setValue(new LoadState.Success<>(list));
    }

    @Override
    public void onFailure(Exception exception) {
        NoticesViewModel viewModel = this.viewModel;
        Intrinsics.checkNotNullParameter(viewModel, "this$0");
        Intrinsics.checkNotNullParameter(exception, "it");
        // A failed query replaces the Loading state with Error carrying the exception; no retry is
        // made here.
        viewModel.notices.setValue(new LoadState.Error(exception));
    }

    public NoticesSnapshotListener(NoticesViewModel viewModel, int index) {
        this.viewModel = viewModel;
    }
}
