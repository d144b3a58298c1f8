package loading;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.io.File;

/**
 * Builds the scan of a fill page over the screenshot at imagePath (an empty path: the scan alone,
 * over the page itself, as on phones).
 */
public class ScreenshotLoader {
    static final int SCAN_BAR_HEIGHT_DP = 48;
    static final int SCAN_BAR_COLOR = 0x33579CF8;

    private final String imagePath;

    public ScreenshotLoader(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getImagePath() {
        return imagePath;
    }

    /**
     * The scan view, placed at (x, y) in its parent; a negative position leaves it where the
     * parent lays it out (filling it).
     */
    public LoadingView load(Activity activity, float x, float y) {
        FrameLayout root = new FrameLayout(activity);
        root.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        if (x >= 0f) {
            root.setX(x);
        }
        if (y >= 0f) {
            root.setY(y);
        }
        ImageView screenshotView = new ImageView(activity);
        screenshotView.setScaleType(ImageView.ScaleType.FIT_XY);
        root.addView(screenshotView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        View scanBar = new View(activity);
        scanBar.setBackgroundColor(SCAN_BAR_COLOR);
        int barHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, SCAN_BAR_HEIGHT_DP,
                activity.getResources().getDisplayMetrics());
        root.addView(scanBar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, barHeight));
        root.setBackgroundColor(Color.TRANSPARENT);
        return new LoadingView(root, screenshotView, scanBar, decode());
    }

    private Bitmap decode() {
        if (TextUtils.isEmpty(imagePath) || !new File(imagePath).isFile()) {
            return null;
        }
        return BitmapFactory.decodeFile(imagePath);
    }
}
