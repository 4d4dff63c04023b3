package com.google.firebase;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import com.bumptech.glide.Glide;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.MutableData;
import com.google.firebase.database.Transaction;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/** The local Firebase folder: what the app writes it reads back; what lies there it gets. */
@RunWith(RobolectricTestRunner.class)
public class LocalFirebaseTest {

    public static class Reading {
        public String text;
        public int card;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void databaseTransactionsCountUpAndListenersReadTheCount() {
        DatabaseReference count = FirebaseDatabase.getInstance().getReference("coping_card_daily_count").child("2024-05-01");
        List<Integer> seen = new ArrayList<>();
        count.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                Integer value = snapshot.getValue(Integer.class);
                seen.add(value == null ? 0 : value);
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        Transaction.Handler increment = new Transaction.Handler() {
            @Override
            public Transaction.Result doTransaction(MutableData data) {
                Integer value = data.getValue(Integer.class);
                data.setValue((value == null ? 0 : value) + 1);
                return Transaction.success(data);
            }

            @Override
            public void onComplete(DatabaseError error, boolean committed, DataSnapshot snapshot) {
            }
        };
        idle();
        count.runTransaction(increment);
        count.runTransaction(increment);
        idle();

        assertEquals(Integer.valueOf(0), seen.get(0));
        assertEquals(Integer.valueOf(2), seen.get(seen.size() - 1));
    }

    @Test
    public void firestoreQueryReturnsTheMatchingDocumentsAsModels() throws Exception {
        File collection = new File(FirebaseLocal.dir(), "firestore/tarot.json");
        collection.getParentFile().mkdirs();
        Files.write(collection.toPath(), "{\"a\":{\"card\":3,\"locale\":\"en\",\"text\":\"Sun\"},\"b\":{\"card\":3,\"locale\":\"ko\",\"text\":\"Moon\"}}"
                .getBytes(StandardCharsets.UTF_8));
        List<Reading> found = new ArrayList<>();
        FirebaseFirestore.getInstance().collection("tarot").whereEqualTo("card", 3).whereEqualTo("locale", "en").get()
                .addOnSuccessListener(snapshot -> {
                    for (QueryDocumentSnapshot document : snapshot) found.add(document.toObject(Reading.class));
                });
        idle();

        assertEquals(1, found.size());
        assertEquals("Sun", found.get(0).text);
        assertEquals(3, found.get(0).card);
    }

    @Test
    public void storageObjectsDownloadAndLoadIntoGlide() throws Exception {
        File object = new File(FirebaseLocal.dir(), "storage/challenge/2024_05/1.png");
        object.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(object)) {
            Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        StorageReference reference = FirebaseStorage.getInstance().getReference("challenge/2024_05/1.png");
        File copy = new File(FirebaseLocal.context().getFilesDir(), "card.png");
        long[] transferred = {-1};
        reference.getFile(copy).addOnSuccessListener(snapshot -> transferred[0] = snapshot.getBytesTransferred());
        idle();

        assertArrayEquals(Files.readAllBytes(object.toPath()), Files.readAllBytes(copy.toPath()));
        assertEquals(object.length(), transferred[0]);
        Future<Bitmap> bitmap = Executors.newSingleThreadExecutor().submit(
                () -> Glide.with(FirebaseLocal.context()).asBitmap().load(reference).submit().get());
        while (!bitmap.isDone()) idle();
        assertEquals(4, bitmap.get().getWidth());
    }
}
