package callback;

/**
 * Told when the app's main feature switch changes, for example when the settings turn it off.
 */
public interface SwitchListener {
    void onSwitchChanged(boolean isOn);
}
