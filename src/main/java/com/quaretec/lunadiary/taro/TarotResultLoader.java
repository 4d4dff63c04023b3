/*
 * Looks up stored tarot readings in Firestore that match the drawn card, both topic indexes and
 * the device language, then passes the outcome to a caller-supplied callback. fetchResults builds
 * and starts the query, and deliverResult turns the finished task into one of three callback
 * shapes.
 */
package com.quaretec.lunadiary.taro;

import com.quaretec.lunadiary.taro.model.TarotInfo;
import com.quaretec.lunadiary.taro.model.TarotResult;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public abstract class TarotResultLoader {

    public static void fetchResults(TarotInfo tarotInfo, ResultCallback callback) {
        FirebaseFirestore db = FirebaseFirestore.getInstance();

        // All four filters must match exactly; locale is the default locale's language code, such
        // as "en", with no country part.
        db.collection("tarot")
                .whereEqualTo("majorCardIndex", tarotInfo.tarotCard.getValue())
                .whereEqualTo("mainTopic", tarotInfo.majorTopic)
                .whereEqualTo("minorTopic", tarotInfo.minorTopic)
                .whereEqualTo("locale", Locale.getDefault().getLanguage())
                .get()
                .addOnCompleteListener(task -> {
                    deliverResult(callback, task);
                });
    }

    /**
     * Success gives a list, which is empty when nothing matched, and a null error. Success with no
     * snapshot gives two nulls, and failure gives null plus the task's exception, so callers must
     * null-check results even when the error is null.
     */
    private static void deliverResult(ResultCallback callback, Task task) {
        if (task.isSuccessful()) {
            QuerySnapshot querySnapshot = (QuerySnapshot) task.getResult();
            if (querySnapshot != null) {
                List<TarotResult> result = new ArrayList<>();
                for (QueryDocumentSnapshot document : querySnapshot)
                    result.add(document.toObject(TarotResult.class));
                callback.onResult(result, null);
            } else
                callback.onResult(null, null);
        } else
            callback.onResult(null, task.getException());
    }

    public interface ResultCallback {
        void onResult(List<TarotResult> results, Exception error);
    }
}
