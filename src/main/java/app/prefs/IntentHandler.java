/*
 * Declares one callback through which an implementer receives an Intent.
 */
package app.prefs;

import android.content.Intent;

public interface IntentHandler {
    void handleIntent(final Intent intent);
}
