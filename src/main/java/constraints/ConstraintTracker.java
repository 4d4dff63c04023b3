/*
 * Keeps one shared value of type T and pushes it to registered listeners. The first listener added
 * triggers computeInitialState and onStartTracking, and removing the last one triggers
 * onStopTracking, so subclasses track only while someone is listening. setState ignores values
 * equal to the current one and delivers changes on the main-thread executor. Every read and write
 * of the listener set and state happens under one lock.
 */
package constraints;

import android.content.Context;

import androidx.work.Logger;
import androidx.work.impl.constraints.ConstraintListener;
import androidx.work.impl.utils.taskexecutor.TaskExecutor;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public abstract class ConstraintTracker<T> {

    /**
     * Tag used for the initial-state debug line.
     */
    private static final String logTag = Logger.tagWithPrefix("ConstraintTracker");

    private final Object lock = new Object();
    private final Set<ConstraintListener> listeners = new LinkedHashSet<>();

    protected final Context context;
    protected final TaskExecutor taskExecutor;

    T state;

    ConstraintTracker(Context context, TaskExecutor taskExecutor) {
        // Stores the application context, not the context passed in.
        this.context = context.getApplicationContext();
        this.taskExecutor = taskExecutor;
    }

    public void addListener(final ConstraintListener listener) {
        synchronized (lock) {
            // Set.add returns false for a listener already present, so a duplicate registration
            // gets no second callback.
            if (listeners.add(listener)) {
                if (listeners.size() == 1) {
                    state = computeInitialState();
                    Logger.get().debug(logTag, String.format("%s: initial state = %s", getClass().getSimpleName(), state));
                    onStartTracking();
                }
                // Each new listener is told the current state right away, even when tracking had
                // already started.
                listener.onConstraintChanged(state);
            }
        }
    }

    public void removeListener(ConstraintListener listener) {
        synchronized (lock) {
            // Stopping happens only when a removal actually took place and left the set empty;
            // removing an unknown listener does nothing.
            if (listeners.remove(listener) && listeners.isEmpty()) {
                onStopTracking();
            }
        }
    }

    public void setState(final T newState) {
        synchronized (lock) {
            // Compares by identity first, so two nulls count as equal, then by equals when the old
            // state is non-null.
            if (state == newState || (state != null && state.equals(newState))) {
                return;
            }
            state = newState;

            // Copies the listeners so that later additions or removals do not change who is
            // notified in this round.
            final List<ConstraintListener> snapshot = new ArrayList<>(listeners);
            taskExecutor.getMainThreadExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    for (ConstraintListener listener : snapshot) {
                        listener.onConstraintChanged(state);
                    }
                }
            });
        }
    }

    /**
     * @return Eagerly returns the state.
     */
    public abstract T computeInitialState();

    public abstract void onStartTracking();

    public abstract void onStopTracking();
}
