// Stand-in for the event-report SDK's TraceEvent: a trace event of a module with its parameters.
package com.vivo.vcode.bean;

import java.util.HashMap;
import java.util.Map;

public class TraceEvent {
    private final String moduleId;
    private final String eventId;
    private final Map<String, String> params;

    public TraceEvent(String moduleId, String eventId, Map<String, String> params) {
        this.moduleId = moduleId;
        this.eventId = eventId;
        this.params = params == null ? new HashMap<>() : new HashMap<>(params);
    }

    public String getModuleId() {
        return moduleId;
    }

    public String getEventId() {
        return eventId;
    }

    public Map<String, String> getParams() {
        return params;
    }

    @Override
    public String toString() {
        return "TraceEvent{" + moduleId + ", " + eventId + ", " + params + "}";
    }
}
