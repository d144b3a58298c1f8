package s5;

/** Told when the window crosses a responsive width break point (the new width in dp). */
public interface BreakPointListener {
    void onBreakPointChanged(int widthDp);
}
