package account;

/**
 * Whether the account features (sign-in, cloud items) are on: only while an account service is
 * there to sign in with, which AccountManager reports through the login state.
 */
public class AccountConfig {
    private AccountConfig() {
    }

    public static boolean isEnabled() {
        return AccountManager.getInstance().isLogin();
    }
}
