package callback;

import android.content.Context;

import com.torviria.widget.bannertip.VBannerTipView;
import com.vivo.favorite.common.aisdk.LocalAlgorithmInfo;
import com.vivo.favorite.fdg.ui.view.FdgGuideLayout;
import com.vivo.favorite.fdg.ui.view.MultiModelGuideLayout;

/**
 * The page that shows the graph model's download (see download.FdgDownloadController): the views
 * the controller updates and what it asks of the page.
 */
public interface DownloadHostCallback {
    Context provideContext();

    /** The download state changed: the page refreshes what depends on it. */
    void onRefresh();

    LocalAlgorithmInfo provideAlgorithmInfo();

    boolean isLabelPanelShowing();

    boolean isGuideShowing();

    /** The download ended or stopped: the page puts back what it hid for it. */
    void onRestore();

    MultiModelGuideLayout provideMultiModelGuideLayout();

    VBannerTipView provideBannerTipView();

    FdgGuideLayout provideGuideLayout();

    void onGuideExit(boolean isExit);
}
