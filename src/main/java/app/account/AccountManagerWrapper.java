package app.account;

import android.accounts.AccountManager;
import android.content.Context;

import com.google.api.client.util.Preconditions;

/**
 * AccountManager wrapper
 */
public final class AccountManagerWrapper {

    private final AccountManager accountManager;

    /**
     * Use AccountManager to init AccountManagerWrapper.
     *
     * @param accountManager AccountManager to wrap, must not be null
     */
    public AccountManagerWrapper(final AccountManager accountManager) {
        // Fails at construction with NullPointerException rather than later, at first use of the
        // manager.
        this.accountManager = Preconditions.checkNotNull(accountManager);
    }

    /**
     * Use context to fetch AccountManager and init AccountManagerWrapper.
     *
     * @param context Context to fetch AccountManager
     */
    public AccountManagerWrapper(final Context context) {
        this(AccountManager.get(context));
    }
}
