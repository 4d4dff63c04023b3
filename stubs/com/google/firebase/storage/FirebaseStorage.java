// Stand-in for Firebase Storage (not served here): objects are files under storage/ in the local Firebase folder; Glide loads a StorageReference from its file.
package com.google.firebase.storage;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.google.firebase.FirebaseLocal;

import java.io.File;
import java.io.InputStream;

public class FirebaseStorage {
    private static final FirebaseStorage INSTANCE = new FirebaseStorage();
    private static Glide registeredWith;

    /** Registers the Glide loader the app's image loads need (FirebaseUI's FirebaseImageLoader on a device). */
    public static synchronized FirebaseStorage getInstance() {
        Glide glide = Glide.get(FirebaseLocal.context());
        if (glide != registeredWith) {
            glide.getRegistry().append(StorageReference.class, InputStream.class, new ImageLoader());
            registeredWith = glide;
        }
        return INSTANCE;
    }

    public StorageReference getReference(String location) {
        return new StorageReference(location.replaceAll("^/+", ""));
    }

    /** gs://bucket/path names the object at path. */
    public StorageReference getReferenceFromUrl(String fullUrl) {
        return getReference(fullUrl.replaceFirst("^gs://[^/]*", ""));
    }

    private static final class ImageLoader implements ModelLoaderFactory<StorageReference, InputStream> {
        @Override
        public ModelLoader<StorageReference, InputStream> build(MultiModelLoaderFactory factory) {
            ModelLoader<File, InputStream> files = factory.build(File.class, InputStream.class);
            return new ModelLoader<StorageReference, InputStream>() {
                @Override
                public LoadData<InputStream> buildLoadData(StorageReference model, int width, int height, Options options) {
                    return files.buildLoadData(model.file(), width, height, options);
                }

                @Override
                public boolean handles(StorageReference model) {
                    return true;
                }
            };
        }

        @Override
        public void teardown() {
        }
    }
}
