package app.diary;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.firebase.storage.FirebaseStorage;

/**
 * Loads an image into an ImageView with Glide. A path names a Firebase Storage object (a path in
 * the default bucket, or a gs:// URL); a web URL, a content/file URI or an absolute file path is
 * loaded as it is; an int is a drawable resource. The members are static; callers that hold an
 * instance use them the same way.
 */
public class ImageLoader {

    static Object source(String path) {
        if (path.startsWith("gs://")) {
            return FirebaseStorage.getInstance().getReferenceFromUrl(path);
        }
        if (path.startsWith("/") || path.contains(":")) {
            return path;
        }
        return FirebaseStorage.getInstance().getReference(path);
    }

    private static RequestBuilder<Drawable> request(ImageView view, String path) {
        return Glide.with(view).load(source(path));
    }

    public static void load(ImageView view, String path) {
        request(view, path).into(view);
    }

    public static void load(ImageView view, int resId) {
        Glide.with(view).load(resId).into(view);
    }

    public static void load(ImageView view, String path, int placeholderRes) {
        request(view, path).placeholder(placeholderRes).into(view);
    }

    public static void load(ImageView view, String path, RequestListener<Drawable> listener) {
        request(view, path).listener(listener).into(view);
    }

    /** The loading view shows until the image is in or has failed. */
    public static void load(ImageView view, String path, View loadingView) {
        loadingView.setVisibility(View.VISIBLE);
        load(view, path, new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                loadingView.setVisibility(View.GONE);
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                loadingView.setVisibility(View.GONE);
                return false;
            }
        });
    }

    public static void loadImageWithFade(ImageView view, String path, int millis) {
        request(view, path).transition(DrawableTransitionOptions.withCrossFade(millis)).into(view);
    }

    public static void loadImageWithError(ImageView view, String path, int errorRes) {
        request(view, path).error(errorRes).into(view);
    }

    public static void loadImageWithPlaceholderAndError(ImageView view, String path, int placeholderRes, int errorRes) {
        request(view, path).placeholder(placeholderRes).error(errorRes).into(view);
    }

    public static void loadImageWithScaleType(ImageView view, String path, ImageView.ScaleType scaleType) {
        view.setScaleType(scaleType);
        load(view, path);
    }
}
