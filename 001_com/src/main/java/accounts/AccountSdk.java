package accounts;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Front of the account SDK the app embeds. Sign-in is the maker's account service, which this
 * build does not have: the user is signed out and no account is known.
 */
public final class AccountSdk {
    private static final AccountSdk INSTANCE = new AccountSdk();

    private final List<AccountsUpdateListener> listeners = new CopyOnWriteArrayList<>();

    private AccountSdk() {
    }

    public static AccountSdk getInstance() {
        return INSTANCE;
    }

    public boolean isLoggedIn() {
        return false;
    }

    public void registerAccountsUpdateListener(AccountsUpdateListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }
}
