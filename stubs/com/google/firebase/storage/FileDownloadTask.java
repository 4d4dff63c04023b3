// Stand-in for Firebase Storage (not served here): copies a local object to a file; on the main thread after the caller has added its listeners, it reports progress, then success or failure.
package com.google.firebase.storage;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

public class FileDownloadTask {
    private final List<OnSuccessListener<? super TaskSnapshot>> successListeners = new ArrayList<>();
    private final List<OnFailureListener> failureListeners = new ArrayList<>();
    private final List<OnProgressListener<? super TaskSnapshot>> progressListeners = new ArrayList<>();

    public class TaskSnapshot {
        private final long bytes;

        TaskSnapshot(long bytes) {
            this.bytes = bytes;
        }

        public long getBytesTransferred() {
            return bytes;
        }

        public long getTotalByteCount() {
            return bytes;
        }
    }

    FileDownloadTask(File source, File destination) {
        // The copy runs once, from the main looper, so a listener added after that is never
        // called, whereas Firebase still calls a listener added to a finished task.
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                if (!source.isFile()) throw new FileNotFoundException("Object does not exist at location: " + source);
                Files.copy(source.toPath(), destination.toPath(), StandardCopyOption.REPLACE_EXISTING);
                TaskSnapshot snapshot = new TaskSnapshot(destination.length());
                for (OnProgressListener<? super TaskSnapshot> listener : progressListeners) listener.onProgress(snapshot);
                for (OnSuccessListener<? super TaskSnapshot> listener : successListeners) listener.onSuccess(snapshot);
            } catch (Exception e) {
                for (OnFailureListener listener : failureListeners) listener.onFailure(e);
            }
        });
    }

    public FileDownloadTask addOnSuccessListener(OnSuccessListener<? super TaskSnapshot> listener) {
        successListeners.add(listener);
        return this;
    }

    public FileDownloadTask addOnFailureListener(OnFailureListener listener) {
        failureListeners.add(listener);
        return this;
    }

    public FileDownloadTask addOnProgressListener(OnProgressListener<? super TaskSnapshot> listener) {
        progressListeners.add(listener);
        return this;
    }
}
