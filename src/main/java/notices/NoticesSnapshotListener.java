package notices;

import checks.Intrinsics;

import collections.CollectionUtils;

import com.google.firebase.firestore.g_2;
import com.google.firebase.firestore.h_2;

import app.flow.MutableStateFlow;

import j$.time.OffsetDateTime;

import io.state.LoadState;

import notice.PriorityMessage;

import platform.Timestamp;

import tasks.OnFailureListener;
import tasks.OnSuccessListener;

import app.state.TransactionUtilsKt;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * The same class serves as both callbacks. NoticesViewModel registers one instance for success and
 * one for failure.
 */
public final class NoticesSnapshotListener implements OnSuccessListener, OnFailureListener {
    public final NoticesViewModel viewModel;

    @Override
    public void onSuccess(Object result) {
        NoticesViewModel viewModel = this.viewModel;
        h_2 snapshot = (h_2) result;
        Intrinsics.e(viewModel, "this$0");
        MutableStateFlow notices = viewModel.notices;
        Intrinsics.d(snapshot, "it");
        Intrinsics.e(snapshot, "<this>");
        // Presizes the list from the snapshot, with 10 as the fallback.
        int capacity = CollectionUtils.sizeOrDefault(snapshot, 10);
        ArrayList list = new ArrayList<>(capacity);
        Iterator<g_2> iterator = snapshot.iterator();
        while (true) {
            h_2.a_2 cursor = (h_2.a_2) iterator;
            if (!cursor.hasNext()) {
                break;
            }
            com.google.firebase.firestore.b_2 document = (g_2) cursor.next();
            Intrinsics.d(document, "it");
            Intrinsics.e(document, "<this>");
            String id = document.c("id");
            Intrinsics.c(id);
            String title = document.c("title");
            Intrinsics.c(title);
            String message = document.c("message");
            Intrinsics.c(message);
            Timestamp startValue = document.d("startDate");
            Intrinsics.c(startValue);
            OffsetDateTime startDate = TransactionUtilsKt.toOffsetDateTime(startValue);
            Timestamp endValue = document.d("endDate");
            Intrinsics.c(endValue);
            OffsetDateTime endDate = TransactionUtilsKt.toOffsetDateTime(endValue);
            String language = document.c("language");
            Intrinsics.c(language);
            String androidMinVersion = document.c("androidMinVersion");
            Intrinsics.c(androidMinVersion);
            // The constructor takes androidMinVersion before language, which is the reverse of the
            // order they are read in.
            list.add(new PriorityMessage(id, title, message, androidMinVersion, language, startDate, endDate));
        }
        notices.setValue(new LoadState.Success<>(list));
    }

    @Override
    public void onFailure(Exception exception) {
        NoticesViewModel viewModel = this.viewModel;
        Intrinsics.e(viewModel, "this$0");
        Intrinsics.e(exception, "it");
        viewModel.notices.setValue(new LoadState.Error(exception));
    }

    public NoticesSnapshotListener(NoticesViewModel viewModel, int index) {
        this.viewModel = viewModel;
    }
}
