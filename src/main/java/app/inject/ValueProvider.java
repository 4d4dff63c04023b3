/*
 * Marker subtype of Provider that declares no methods of its own.
 */
package app.inject;

import javax.inject.Provider;

public interface ValueProvider extends Provider {
}
