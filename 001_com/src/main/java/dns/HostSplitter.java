package dns;

import sysprop.SystemProperties2;

/**
 * Names to resolve for a host. A setting can point a host at another name or address (for a test
 * setup on this machine): the system property "debug.gptkit.dns.&lt;host&gt;", or
 * "debug.gptkit.dns" for every host, holds a comma-separated list. Without a setting the host
 * itself is resolved.
 */
public final class HostSplitter {
    private static final String KEY_ALL = "debug.gptkit.dns";

    private HostSplitter() {
    }

    public static String[] getHostNames(String host) {
        if (host == null || host.isEmpty()) {
            return new String[0];
        }
        String value = SystemProperties2.get(KEY_ALL + "." + host, "");
        if (value.isEmpty()) {
            value = SystemProperties2.get(KEY_ALL, "");
        }
        if (value.isEmpty()) {
            return new String[]{host};
        }
        String[] parts = value.split(",");
        int n = 0;
        for (int i = 0; i < parts.length; i++) {
            String p = parts[i].trim();
            if (!p.isEmpty()) {
                parts[n++] = p;
            }
        }
        String[] names = new String[n];
        System.arraycopy(parts, 0, names, 0, n);
        return names;
    }
}
