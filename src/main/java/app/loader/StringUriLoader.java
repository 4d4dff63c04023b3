/*
 * Turns string models into Uris and hands them to a Uri loader chosen by the factory: InputStream,
 * ParcelFileDescriptor or AssetFileDescriptor. parseUri maps absolute paths and scheme-less
 * strings to file Uris and parses the rest as written. buildLoadData returns null when parsing
 * gives nothing or the delegate rejects the Uri. handles accepts every string, so rejection
 * happens only when load data is built.
 */
package app.loader;

import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.File;
import java.io.InputStream;

/**
 * A {@link ModelLoader} for {@link String Strings} that wraps a
 * {@link ModelLoader} that translates {@link Uri Uris}.
 */
public class StringUriLoader implements ModelLoader {

    private final ModelLoader delegate;

    public StringUriLoader(ModelLoader uriLoader) {
        this.delegate = uriLoader;
    }

    @Override
    public ModelLoader.LoadData buildLoadData(Object model, int width, int height,
                                              Options options) {
        return buildLoadData((String) model, width, height, options);
    }

    public ModelLoader.LoadData buildLoadData(String model, int width, int height,
                                              Options options) {
        // A null result means this loader supplies nothing for the string.
        Uri uri = parseUri(model);
        if (uri == null || !delegate.handles(uri)) {
            return null;
        }
        return delegate.buildLoadData(uri, width, height, options);
    }

    @Override
    public boolean handles(Object model) {
        return handles((String) model);
    }

    private static Uri parseUri(String model) {
        // A null or empty string gives no Uri.
        if (TextUtils.isEmpty(model)) {
            return null;
        }
        Uri uri;
        // A path such as "/sdcard/a.jpg" becomes a file Uri without parsing.
        if (model.charAt(0) == '/') {
            uri = toFileUri(model);
        } else {
            uri = Uri.parse(model);
            String scheme = uri.getScheme();
            if (scheme == null) {
                uri = toFileUri(model);
            }
        }
        return uri;
    }

    private static Uri toFileUri(String path) {
        return Uri.fromFile(new File(path));
    }

    public boolean handles(String model) {
        // Always true; unsupported strings are filtered out in buildLoadData.
        return true;
    }

    /**
     * Factory for producing {@link StringUriLoader StringUriLoaders} backed by an InputStream Uri loader.
     */
    public static class StreamFactory implements ModelLoaderFactory {

        @Override
        public ModelLoader build(MultiModelLoaderFactory multiFactory) {
            // The factories differ only in the data class they ask the registry to load from a
            // Uri.
            return new StringUriLoader(
                    multiFactory.build(Uri.class, InputStream.class)
            );
        }

        @Override
        public void teardown() {
        }
    }

    /**
     * Factory for producing {@link StringUriLoader StringUriLoaders} backed by a ParcelFileDescriptor Uri loader.
     */
    public static class FileDescriptorFactory implements ModelLoaderFactory {

        @Override
        public ModelLoader build(MultiModelLoaderFactory multiFactory) {
            return new StringUriLoader(
                    multiFactory.build(Uri.class, ParcelFileDescriptor.class)
            );
        }

        @Override
        public void teardown() {
        }
    }

    /**
     * Factory for producing {@link StringUriLoader StringUriLoaders} backed by an AssetFileDescriptor Uri loader.
     */
    public static final class AssetFileDescriptorFactory
            implements ModelLoaderFactory {

        @Override
        public ModelLoader build(
                MultiModelLoaderFactory multiFactory) {
            return new StringUriLoader(
                    multiFactory.build(Uri.class, AssetFileDescriptor.class)
            );
        }

        @Override
        public void teardown() {
        }
    }
}
