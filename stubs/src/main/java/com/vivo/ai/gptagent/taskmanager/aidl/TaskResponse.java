// Stand-in for the assistant task SDK's TaskResponse: the answer of the assistant app to a task
// (AIDL parcelable). Written from the fields and builder calls of the tree's clients.
package com.vivo.ai.gptagent.taskmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

public class TaskResponse implements Parcelable {
    private String uniqueID = "";
    private int code;
    private String body = "";
    private String op = "";
    private String from = "";
    private String to = "";
    private HashMap<String, String> extendDataParams = new HashMap<>();
    private TaskRequest taskRequest;

    public TaskResponse() {
    }

    protected TaskResponse(Parcel in) {
        uniqueID = in.readString();
        code = in.readInt();
        body = in.readString();
        op = in.readString();
        from = in.readString();
        to = in.readString();
        extendDataParams = TaskRequest.readMap(in);
        taskRequest = in.readInt() != 0 ? TaskRequest.CREATOR.createFromParcel(in) : null;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uniqueID);
        dest.writeInt(code);
        dest.writeString(body);
        dest.writeString(op);
        dest.writeString(from);
        dest.writeString(to);
        TaskRequest.writeMap(dest, extendDataParams);
        if (taskRequest != null) {
            dest.writeInt(1);
            taskRequest.writeToParcel(dest, flags);
        } else {
            dest.writeInt(0);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TaskResponse> CREATOR = new Creator<TaskResponse>() {
        @Override
        public TaskResponse createFromParcel(Parcel in) {
            return new TaskResponse(in);
        }

        @Override
        public TaskResponse[] newArray(int size) {
            return new TaskResponse[size];
        }
    };

    public String getUniqueID() {
        return uniqueID;
    }

    public void setUniqueID(String uniqueID) {
        this.uniqueID = uniqueID;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getOp() {
        return op;
    }

    public void setOp(String op) {
        this.op = op;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public HashMap<String, String> getExtendDataParams() {
        return extendDataParams;
    }

    public void setExtendDataParams(HashMap<String, String> extendDataParams) {
        this.extendDataParams = extendDataParams == null ? new HashMap<>() : extendDataParams;
    }

    /** The task this response answers, when the service sends it back. */
    public TaskRequest getTaskRequest() {
        return taskRequest;
    }

    public void setTaskRequest(TaskRequest taskRequest) {
        this.taskRequest = taskRequest;
    }

    @Override
    public String toString() {
        return "TaskResponse{uniqueID=" + uniqueID + ", code=" + code + ", op=" + op + ", body=" + body + "}";
    }

    public static class Builder {
        private final TaskResponse response = new TaskResponse();

        public Builder uniqueID(String uniqueID) {
            response.uniqueID = uniqueID;
            return this;
        }

        public Builder code(int code) {
            response.code = code;
            return this;
        }

        public Builder body(String body) {
            response.body = body;
            return this;
        }

        public TaskResponse build() {
            return response;
        }
    }
}
