package fb;

import com.vivo.favorite.fdg.utils.AtlasReporter;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports how large the label graph is when its page is shown: node count, link count, last sync
 * time, where the page was opened from and the head title's status.
 */
public final class NodeInfoReporter {
    private NodeInfoReporter() {
    }

    public static void reportNodeInfo(String source, String page, String label, String nodeCount,
            String lastSyncTime, String linkCount, String status) {
        Map<String, String> params = new HashMap<>();
        params.put("source", source);
        params.put("label", label);
        params.put("node_count", nodeCount);
        params.put("sync_time", lastSyncTime);
        params.put("link_count", linkCount);
        params.put("status", status);
        AtlasReporter.report(page, "exposure", params);
    }
}
