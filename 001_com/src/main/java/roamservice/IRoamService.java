package roamservice;

import android.os.RemoteException;

import com.vivo.ai.gptagent.roam.model.request.ContentListRequestDTO;
import com.vivo.ai.gptagent.roam.model.request.LastDateRequestDTO;
import com.vivo.ai.gptagent.roam.model.request.StatusRequestDTO;
import com.vivo.ai.gptagent.roam.model.vo.PageVO;
import com.vivo.ai.gptagent.roam.model.vo.ResultVO;

/**
 * Stands for the assistant's roam service, which tags the contents of the device and hands them
 * out page by page. Calls cross into the service's process and fail with RemoteException when it
 * is gone.
 */
public interface IRoamService {

    PageVO queryContentList(ContentListRequestDTO request) throws RemoteException;

    ResultVO queryLastDate(LastDateRequestDTO request) throws RemoteException;

    /** The state of a business's data (code 0: enough tagged data to build from). */
    ResultVO queryStatus(StatusRequestDTO request) throws RemoteException;
}
