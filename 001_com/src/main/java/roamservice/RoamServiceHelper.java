package roamservice;

import android.os.RemoteException;

import com.vivo.ai.gptagent.roam.model.request.StatusRequestDTO;
import com.vivo.ai.gptagent.roam.model.vo.ResultVO;
import com.vivo.favorite.base.utils.LogUtils;

/**
 * Questions to the roam service that the label graph asks before it offers to build a graph.
 */
public final class RoamServiceHelper {
    private static final String TAG = "RoamServiceHelper";
    /** Result code of a business whose tagged data is enough to build a graph from. */
    private static final int CODE_DATA_ENOUGH = 0;

    private RoamServiceHelper() {
    }

    /**
     * Whether the business named in the request has enough data; false without a service or when
     * the call fails.
     */
    public static boolean isDataCountValid(IRoamService service, StatusRequestDTO request) {
        if (service == null) {
            return false;
        }
        try {
            ResultVO result = service.queryStatus(request);
            return result != null && result.getCode() != null && result.getCode() == CODE_DATA_ENOUGH;
        } catch (RemoteException e) {
            LogUtils.logInfo(TAG, "isDataCountValid: " + e.getMessage());
            return false;
        }
    }
}
