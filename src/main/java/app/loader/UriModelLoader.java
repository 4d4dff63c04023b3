/*
 * Loads file, content and android.resource Uris through a ContentResolver. buildLoadData pairs an
 * ObjectKey of the Uri with a fetcher from the UriFetcherFactory passed to the constructor, so
 * that factory alone decides the data type. Each nested factory is both the fetcher factory and
 * the ModelLoaderFactory, and its build returns a loader bound to itself. The Stream factory
 * yields InputStreams, the Asset factory AssetFileDescriptors and the MediaStore factory
 * ParcelFileDescriptors.
 */
package app.loader;

import android.content.ContentResolver;
import android.net.Uri;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.AssetFileDescriptorLocalUriFetcher;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.data.FileDescriptorLocalUriFetcher;
import com.bumptech.glide.load.data.StreamLocalUriFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.signature.ObjectKey;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * A {@link ModelLoader} that handles {@link Uri}s with file, content and
 * android.resource schemes.
 */
public class UriModelLoader implements ModelLoader {
    /**
     * Exact scheme strings; http, https and a null scheme are rejected.
     */
    private static final Set<String> SUPPORTED_SCHEMES =
            Collections.unmodifiableSet(new HashSet<>(Arrays.asList("file", "content",
                    ContentResolver.SCHEME_ANDROID_RESOURCE)));
    private final UriModelLoader.UriFetcherFactory factory;

    public UriModelLoader(UriModelLoader.UriFetcherFactory factory) {
        this.factory = factory;
    }

    @Override
    public ModelLoader.LoadData buildLoadData(Object model, int width, int height,
                                              Options options) {
        return buildLoadData((Uri) model, width, height, options);
    }

    @Override
    public boolean handles(Object model) {
        return handles((Uri) model);
    }

    public ModelLoader.LoadData buildLoadData(Uri uri, int width, int height, Options options) {
        // The Uri itself is the cache key, so loads of the same Uri share cache identity; the
        // scheme is not checked here.
        return new ModelLoader.LoadData(new ObjectKey(uri),
                factory.create(uri));
    }

    public boolean handles(Uri uri) {
        // getScheme returns the scheme as written, so a differently cased scheme does not match.
        return SUPPORTED_SCHEMES.contains(uri.getScheme());
    }

    /**
     * A factory interface for a class that produces a {@link DataFetcher} for a given {@link
     * Uri}.
     */
    public interface UriFetcherFactory {
        /**
         * Build a new {@link DataFetcher} for the given {@link Uri}.
         *
         * @param uri The {@link Uri} to load.
         */
        DataFetcher create(Uri uri);
    }

    public static class StreamUriFetcherFactory
            implements UriModelLoader.UriFetcherFactory,
            ModelLoaderFactory {
        /**
         * The one resolver is handed to every fetcher this factory creates.
         */
        private final ContentResolver resolver;

        public StreamUriFetcherFactory(ContentResolver contentResolver) {
            this.resolver = contentResolver;
        }

        @Override
        public DataFetcher create(Uri uri) {
            // A new fetcher per load, which opens an InputStream through the resolver.
            return new StreamLocalUriFetcher(resolver, uri);
        }

        @Override
        public ModelLoader build(
                MultiModelLoaderFactory multiFactory) {
            // multiFactory is ignored, since no other loader is needed.
            return new UriModelLoader(this);
        }

        @Override
        public void teardown() {
        }
    }

    public static final class AssetUriFetcherFactory
            implements UriModelLoader.UriFetcherFactory,
            ModelLoaderFactory {
        private final ContentResolver resolver;

        public AssetUriFetcherFactory(ContentResolver contentResolver) {
            this.resolver = contentResolver;
        }

        @Override
        public DataFetcher create(Uri uri) {
            // This fetcher opens an AssetFileDescriptor through the resolver.
            return new AssetFileDescriptorLocalUriFetcher(resolver, uri);
        }

        @Override
        public ModelLoader build(
                MultiModelLoaderFactory multiFactory) {
            return new UriModelLoader(this);
        }

        @Override
        public void teardown() {
        }
    }

    public static class MediaStoreUriFetcherFactory
            implements UriFetcherFactory, ModelLoaderFactory {
        private final ContentResolver resolver;

        public MediaStoreUriFetcherFactory(ContentResolver contentResolver) {
            this.resolver = contentResolver;
        }

        @Override
        public DataFetcher create(Uri uri) {
            // This fetcher yields a ParcelFileDescriptor.
            return new FileDescriptorLocalUriFetcher(resolver, uri);
        }

        @Override
        public ModelLoader build(
                MultiModelLoaderFactory multiFactory) {
            return new UriModelLoader(this);
        }

        @Override
        public void teardown() {
        }
    }
}
