/*
 * Glide model loader that hands each model object back unchanged as its own data, for any model
 * type. buildLoadData pairs an ObjectKey of the model, so cache identity follows the model's
 * equals and hashCode, with a fetcher that delivers the model at once. The factory and the loader
 * are each one shared static instance, and the factory's build ignores its argument.
 */
package app.loader;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.signature.ObjectKey;

/**
 * A {@link ModelLoader} that returns the model itself as the data to load.
 */
public class DirectModelLoader implements ModelLoader {
    private static final DirectModelLoader INSTANCE = new DirectModelLoader();

    /** Returns the loader from a single static instance. */
    public static DirectModelLoader getInstance() {
        return INSTANCE;
    }

    @Override
    public ModelLoader.LoadData buildLoadData(Object model, int width, int height,
                                              Options options) {
        return new ModelLoader.LoadData(new ObjectKey(model), new ObjectDataFetcher(model));
    }

    @Override
    public boolean handles(Object model) {
        // Accepts every model, so this loader never declines one.
        return true;
    }

    /** The default factory for {@link DirectModelLoader}s. */
    public static class DirectModelLoaderFactory implements ModelLoaderFactory {
        private static final DirectModelLoaderFactory INSTANCE = new DirectModelLoaderFactory();

        /** Returns a {@link DirectModelLoaderFactory} from a single static instance. */
        public static DirectModelLoaderFactory getInstance() {
            return INSTANCE;
        }

        @Override
        public ModelLoader build(
                MultiModelLoaderFactory unused) {
            return DirectModelLoader.getInstance();
        }

        @Override
        public void teardown() {
        }
    }

    private static class ObjectDataFetcher implements DataFetcher {
        private final Object model;

        ObjectDataFetcher(Object model) {
            this.model = model;
        }

        @Override
        public void cleanup() {
            // Do nothing.
        }

        @Override
        public void cancel() {
            // Do nothing.
        }

        @Override
        public Class getDataClass() {
            // The data class is the model's runtime class, so the decoder is chosen by that type.
            return model.getClass();
        }

        @Override
        public DataSource getDataSource() {
            // Reported as local data, since nothing is fetched.
            return DataSource.LOCAL;
        }

        @Override
        public void loadData(Priority priority, DataFetcher.DataCallback callback) {
            // Delivers the model synchronously on the calling thread, which is why cancel and
            // cleanup have nothing to do.
            callback.onDataReady(model);
        }
    }
}
