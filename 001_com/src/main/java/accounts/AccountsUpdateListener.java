package accounts;

import android.accounts.Account;

/**
 * Hears that the accounts of the account SDK changed.
 */
public interface AccountsUpdateListener {
    void onAccountsUpdated(Account[] accounts);
}
