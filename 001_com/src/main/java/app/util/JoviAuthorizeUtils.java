/*
 * Asks the assistant app over the data bus for its authorization state and delivers an int to an
 * AuthorizeCallback. getAuthorizeState sends an asynchronous request. A successful reply is posted
 * to the main thread and parsed by processCardData, which picks the value to report. The callback
 * is invoked at most once per call, and several paths only log without invoking it.
 */
package app.util;

import android.os.Handler;
import android.os.Looper;

import app.favorite.provider.VivoConstants;

import com.vivo.favorite.sdk.SdkApplication;
import com.vivo.vipc.databus.BusConfig;
import com.vivo.vipc.databus.interfaces.Subscriber;
import com.vivo.vipc.databus.request.Request;
import com.vivo.vipc.databus.request.Response;

import org.json.JSONObject;

public class JoviAuthorizeUtils {

    /**
     * Bound to the main looper, so parsed results reach the callback on the UI thread.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void getAuthorizeState(final AuthorizeCallback callback) {
        try {
            // Without an application Context the bus cannot be set up, so the call ends here and
            // the callback is never invoked.
            if (SdkApplication.getInstance().getApplication() == null) {
                FavoriteLog.error("JoviAuthorizeUtils", "BusConfig init failed!");
                return;
            }
            // BusConfig.init runs on every call, before each request.
            BusConfig.init(SdkApplication.getInstance().getApplication());
            // Body sent to the biz_permission target. processCardData only reports the switch from
            // a reply whose data carries the matching cmd_type 110000.
            final String jsonStr = "{'cmd':110000}";
            Request.obtain(VivoConstants.AppPackages.vivoAssistantPackage,
                    "biz_permission").body(jsonStr).action(3).storage("mmkv")
                    .asyncCall().onSubscribe(new Subscriber() {
                @Override
                public void onResponse(Response response) {
                    if (response.isSuccess()) {
                        final String dataStr = response.getStringData();
                        FavoriteLog.debug("JoviAuthorizeUtils", "getAuthorizeState: original response dataStr = " + dataStr);
                        // to main thread
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                JoviAuthorizeUtils.processCardData(dataStr, callback);
                            }
                        });
                    } else {
                        // A failed response is only logged; the callback gets no result.
                        FavoriteLog.error("JoviAuthorizeUtils", "getAuthorizeState error msg: " + response.toString());
                    }
                }
            });

        } catch (Exception e) {
            FavoriteLog.error("JoviAuthorizeUtils", "getAuthorizeState failed!", e);
            // Only failures thrown while setting up the request report 0, and they report it on
            // the calling thread rather than through mainHandler.
            callback.onResult(0);
        }
    }

    /**
     * Reports data.assistant_permission_switch when data exists with cmd_type 110000, and retcode
     * when there is no data object. It reports nothing when data has another cmd_type, when the
     * input is null, or when the JSON fails to parse. optInt yields 0 for a missing key, so an
     * absent field also reports 0.
     */
    private static void processCardData(final String originData, final AuthorizeCallback callback) {
        if (originData == null) {
            FavoriteLog.debug("JoviAuthorizeUtils", "processCardData originData is null, return");
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(originData);
            int retcode = jsonObject.optInt("retcode");
            JSONObject libJsonObject = jsonObject.optJSONObject("data");
            if (libJsonObject != null) {
                if (libJsonObject.optInt("cmd_type") == 110000) {
                    int assistantPermissionSwitch = libJsonObject.optInt("assistant_permission_switch");
                    callback.onResult(assistantPermissionSwitch);
                }
            } else {
                callback.onResult(retcode);
            }
        } catch (Exception e) {
            FavoriteLog.error("JoviAuthorizeUtils", "parse authorize error ", e);
        }
    }

    public interface AuthorizeCallback {
        void onResult(int authorizeState);
    }

}
