package s7;

import android.content.Context;

/**
 * The on-device AI SDK session of the app: built once with the app's context, then looked up.
 */
public final class b_2 {
    private static volatile b_2 sInstance;

    private final Context context;

    private b_2(Context context) {
        this.context = context;
    }

    /** The session built so far, or null. */
    public static b_2 h() {
        return sInstance;
    }

    public static Builder b_3() {
        return new Builder();
    }

    public static final class Builder {
        private Context context;

        public Builder r(Context context) {
            this.context = context == null ? null : context.getApplicationContext();
            return this;
        }

        /** Builds the session and keeps it as the app's one; a later build replaces it. */
        public b_2 s() {
            synchronized (b_2.class) {
                sInstance = new b_2(context);
                return sInstance;
            }
        }
    }
}
