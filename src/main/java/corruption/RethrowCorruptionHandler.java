package corruption;

import androidx.datastore.core.CorruptionException;
import androidx.datastore.core.CorruptionHandler;

import kotlin.coroutines.Continuation;

/**
 * Handler for CorruptionException that simply rethrows the exception.
 */
public final class RethrowCorruptionHandler implements CorruptionHandler {

    /**
     * Handles a CorruptionException by rethrowing it.
     *
     * @param ex           The CorruptionException to handle
     * @param continuation The continuation passed along with the call
     * @return Object Nothing is returned as the exception is rethrown
     */
    @Override
    public Object handleCorruption(CorruptionException ex, Continuation continuation) {
        try {
            throw ex;
        } catch (Throwable thrown) {
            // sneakyThrow lets the checked CorruptionException leave this method with no throws
            // clause. The outer throw never runs, because sneakyThrow always throws; the returned
            // RuntimeException only lets the statement compile.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Throws the given throwable without having to declare it.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
