package startup;

import android.content.Context;

import accounts.AccountSdk;
import storage.AccountStore;

/**
 * Brings the account cache in line with the sign-in state at start: signed out, nothing cached
 * may stay.
 */
public class AccountInitTask implements Runnable {
    private final Context context;

    public AccountInitTask(Context context) {
        if (context == null) {
            throw new IllegalStateException("AccountInitTask needs a context");
        }
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    @Override
    public void run() {
        if (!AccountSdk.getInstance().isLoggedIn()) {
            AccountStore.getInstance().clearCache();
        }
    }
}
