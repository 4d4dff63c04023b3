/*
 * Wraps a Provider so the delegate's get() result is cached once it returns. The first caller
 * takes the lock, rechecks the volatile value, calls the delegate, stores the result and drops the
 * delegate; later callers read the value without locking.
 */
package app.inject;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SingleCheckProvider implements Provider {
    private static final Object UNSET = new Object();
    private volatile Provider delegate;
    private volatile Object value = UNSET;

    private SingleCheckProvider(Provider delegate) {
        this.delegate = delegate;
    }

    public static Provider of(Provider delegate) {
        Preconditions.checkNotNull(delegate);
        return delegate instanceof SingleCheckProvider ? delegate : new SingleCheckProvider(delegate);
    }

    private static Object resolveValue(Object currentValue, Object newValue) {
        // A recursive call from inside delegate.get() on the same thread re-enters the lock and
        // may already have stored a value; a different result here means two instances were
        // produced.
        if (currentValue != UNSET && currentValue != newValue) {
            throw new IllegalStateException("Scoped provider was invoked recursively returning different results: " + currentValue + " & " + newValue + ". This is likely due to a circular dependency.");
        }
        return newValue;
    }

    @Override
    public Object get() {
        Object result = value;
        if (result == UNSET) {
            synchronized (this) {
                result = value;
                if (result == UNSET) {
                    result = delegate.get();
                    value = resolveValue(value, result);
                    delegate = null;
                }
            }
        }
        return result;
    }
}
