// Stand-in for the device framework's vivo.accessibilityenhance.server.AccessibilityEnhanceClient:
// the callback types its clients implement.
package vivo.accessibilityenhance.server;

public class AccessibilityEnhanceClient {
    /** Receives the service's answer to one request. */
    public interface AccessibilityEnhanceCallback {
        void onRequestResult(AccessibilityEnhanceInfo info);
    }

    /** Told when the connection to the service comes and goes. */
    public interface AccessibilityEnhanceConnection {
        void onServiceConnected();

        void onServiceDisconnected();
    }
}
