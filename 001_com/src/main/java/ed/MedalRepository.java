package ed;

import android.content.Context;

import com.vivo.aisdk.awareness.api.ResponseResult;
import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.base.utils.ThreadUtils;

import x7.ResultCallback;

/**
 * Asks whether the game medals a memory names still exist. The medals are kept by the device's
 * awareness service; this build carries no client of that service, so every query is answered
 * off the main thread with code 503 ("service unavailable") and callers keep what they knew.
 * {@link #release()} drops the instance; a query still in flight then answers its callback anyway.
 */
public final class MedalRepository {
    private static final String TAG = "MedalRepository";
    /** The answer's code when the awareness service cannot be reached. */
    public static final int CODE_UNAVAILABLE = 503;

    private static volatile MedalRepository instance;

    private MedalRepository() {
    }

    /** The repository; the context is not needed while no service client is carried. */
    public static MedalRepository getInstance(Context context) {
        if (instance == null) {
            synchronized (MedalRepository.class) {
                if (instance == null) {
                    instance = new MedalRepository();
                }
            }
        }
        return instance;
    }

    /** Queries the medals with the given id; the callback gets the service's answer. */
    public void queryMedals(String medalId, ResultCallback<ResponseResult> callback) {
        if (callback == null) {
            return;
        }
        ThreadUtils.executePool(() -> {
            LogUtils.logInfo(TAG, "queryMedals " + medalId + ": awareness service unavailable");
            ResponseResult result = new ResponseResult();
            result.setCode(CODE_UNAVAILABLE);
            result.setMsg("awareness service unavailable");
            callback.onCallBack(result);
        });
    }

    /** Whether the awareness service's client is set up; never, while no client is carried. */
    public boolean isInitialized() {
        return false;
    }

    public static void release() {
        instance = null;
    }
}
