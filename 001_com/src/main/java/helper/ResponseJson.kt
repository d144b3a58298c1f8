package helper

import com.vivo.ai.gptagent.taskmanager.aidl.TaskResponse
import com.vivo.ai.gptagent.taskmanager.protocol.TaskConstant
import org.json.JSONObject

/**
 * Builds the JSON body of a task response made on this side (errors and timeouts): the task's id,
 * op and source, with the status code.
 */
object ResponseJson {
    @JvmStatic
    fun create(status: TaskConstant.StatusCode, response: TaskResponse): JSONObject {
        val json = JSONObject()
        json.put("uniqueID", response.uniqueID)
        json.put("op", response.op)
        json.put("from", response.from)
        json.put("code", status.status)
        return json
    }
}
