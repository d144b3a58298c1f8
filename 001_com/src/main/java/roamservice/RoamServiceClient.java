package roamservice;

import android.os.RemoteException;

import com.vivo.ai.gptagent.roam.model.request.ContentListRequestDTO;
import com.vivo.ai.gptagent.roam.model.request.LastDateRequestDTO;
import com.vivo.ai.gptagent.roam.model.request.StatusRequestDTO;
import com.vivo.ai.gptagent.roam.model.vo.PageVO;
import com.vivo.ai.gptagent.roam.model.vo.ResultVO;

/**
 * Calls of the roam service. The assistant's roam service does not run on this device, so the
 * service handed out is a disconnected one: every call fails as a call to a dead process does.
 */
public final class RoamServiceClient {

    private static final IRoamService DISCONNECTED = new IRoamService() {
        @Override
        public PageVO queryContentList(ContentListRequestDTO request) throws RemoteException {
            throw new RemoteException("roam service is not connected");
        }

        @Override
        public ResultVO queryLastDate(LastDateRequestDTO request) throws RemoteException {
            throw new RemoteException("roam service is not connected");
        }

        @Override
        public ResultVO queryStatus(StatusRequestDTO request) throws RemoteException {
            throw new RemoteException("roam service is not connected");
        }
    };

    private RoamServiceClient() {
    }

    /**
     * The roam service to call.
     */
    public static IRoamService getService() {
        return DISCONNECTED;
    }

    public static PageVO queryContentList(IRoamService service, ContentListRequestDTO request) throws RemoteException {
        return service.queryContentList(request);
    }

    public static ResultVO queryLastDate(IRoamService service, LastDateRequestDTO request) throws RemoteException {
        return service.queryLastDate(request);
    }
}
