/*
 * Keeps one shared cache of at most 20 Lottie compositions keyed by string, evicting the least
 * recently used; callers take the single instance, then get or put by key.
 */
package taltaza;

import com.airbnb.lottie.LottieComposition;

/**
 * Singleton cache mapping string keys to Lottie objects.
 */
public class TaltaZa {
    private static final TaltaZa instance = new TaltaZa();
    private final androidx.collection.LruCache<String, LottieComposition> cache;

    TaltaZa() {
        cache = new androidx.collection.LruCache<>(20);
    }

    public static TaltaZa getInstance() {
        return instance;
    }

    public LottieComposition getComposition(String str) {
        // LruCache does not accept null keys, so a null key returns null here and is ignored by
        // putComposition.
        if (str == null) {
            return null;
        }
        return cache.get(str);
    }

    public void putComposition(String str, LottieComposition composition) {
        if (str == null) {
            return;
        }
        cache.put(str, composition);
    }
}
