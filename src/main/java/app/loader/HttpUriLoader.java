/*
 * Loads http and https Uris by turning each into a GlideUrl and handing it to the
 * GlideUrl-to-InputStream loader that the factory gets from Glide's registry. handles gates by
 * scheme, and the Object overloads cast the model to Uri before reaching the typed methods.
 */
package app.loader;

import android.net.Uri;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * A {@link ModelLoader} that handles {@link Uri}s with http and https
 * schemes.
 */
public class HttpUriLoader implements ModelLoader {
    /**
     * The default factory for creating {@link HttpUriLoader}s.
     */
    public static class HttpUriLoaderFactory implements ModelLoaderFactory {
        @Override
        public ModelLoader build(
                MultiModelLoaderFactory multiFactory) {
            // The delegate comes from the registry, so this loader adds no networking of its own.
            return new HttpUriLoader(multiFactory.build(GlideUrl.class, InputStream.class));
        }

        @Override
        public void teardown() {
        }
    }

    private static final Set<String> SUPPORTED_SCHEMES =
            Collections.unmodifiableSet(new HashSet<>(Arrays.asList("http", "https")));
    private final ModelLoader urlLoader;

    public HttpUriLoader(ModelLoader urlLoader) {
        this.urlLoader = urlLoader;
    }

    @Override
    public ModelLoader.LoadData buildLoadData(Object model, int width, int height,
                                              Options options) {
        // A model that is not a Uri fails this cast.
        return buildLoadData((Uri) model, width, height, options);
    }

    @Override
    public boolean handles(Object model) {
        return handles((Uri) model);
    }

    public ModelLoader.LoadData buildLoadData(Uri model, int width, int height, Options options) {
        // The Uri's full string, query included, becomes the URL.
        GlideUrl mutatedGlideUrl = new GlideUrl(model.toString());
        return urlLoader.buildLoadData(mutatedGlideUrl, width, height, options);
    }

    public boolean handles(Uri uri) {
        // The scheme must match exactly: "HTTP" or a null scheme gives false.
        return SUPPORTED_SCHEMES.contains(uri.getScheme());
    }
}
