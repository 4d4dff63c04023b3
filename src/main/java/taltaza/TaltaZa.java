package taltaza;

import com.airbnb.lottie.j_2;

/**
 * Singleton cache mapping string keys to Lottie objects.
 */
public class TaltaZa {
    private static final TaltaZa instance = new TaltaZa();
    private final androidx.collection.f_2<String, j_2> cache;

    TaltaZa() {
        cache = new androidx.collection.f_2<>(20);
    }

    public static TaltaZa getInstance() {
        return instance;
    }

    public j_2 getComposition(String str) {
        // Null keys are ignored on both read and write: a null lookup always returns null, and a
        // null put stores nothing.
        if (str == null) {
            return null;
        }
        return cache.get(str);
    }

    public void putComposition(String str, j_2 composition) {
        if (str == null) {
            return;
        }
        cache.put(str, composition);
    }
}
