// Stand-in for Firebase Storage (not served here): a path under storage/ in the local Firebase folder.
package com.google.firebase.storage;

import com.google.firebase.FirebaseLocal;

import java.io.File;

public class StorageReference {
    private final String path;

    StorageReference(String path) {
        this.path = path;
    }

    File file() {
        return new File(FirebaseLocal.dir(), "storage/" + path);
    }

    /** Copies the object to destinationFile. */
    public FileDownloadTask getFile(File destinationFile) {
        return new FileDownloadTask(file(), destinationFile);
    }
}
