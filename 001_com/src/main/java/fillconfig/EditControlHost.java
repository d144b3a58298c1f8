package fillconfig;

import android.util.Pair;

import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.persondata.bean.aibeans.AiResultPositionBean;
import com.vivo.favorite.persondata.fillform.AccessEnhanceManager;
import com.vivo.favorite.persondata.fillform.config.bean.FillFormConfigItemBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Applies the fill-form config rules to a page: the first rule whose matcher fits the page
 * decides the fill type and the order of the items (PolicyBean.apply), and whether the input
 * runs across pages (fill mode 1) or on one page (0).
 */
public class EditControlHost {
    private static final String TAG = "FillConfigManager";

    public static final int FILL_MODE_SAME_PAGE = 0;
    public static final int FILL_MODE_PAGE_CHANGE = 1;

    private volatile List<FillFormConfigItemBean> configList = new ArrayList<>();

    public void setConfigList(List<FillFormConfigItemBean> list) {
        configList = list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    /**
     * The matching rule's fill type (may be null) and the items in its order, or null when no rule
     * matches the page.
     */
    public Pair<String, List<AiResultPositionBean>> applyConfig(List<AiResultPositionBean> list,
                                                               AccessEnhanceManager.GetPageTypeResult pageTypeResult) {
        FillFormConfigItemBean config = findConfig(pageTypeResult);
        if (config == null) {
            return null;
        }
        LogUtils.logFine(TAG, "applyConfig hit: " + config);
        return config.policy.apply(list);
    }

    public int getFillMode(AccessEnhanceManager.GetPageTypeResult pageTypeResult) {
        FillFormConfigItemBean config = findConfig(pageTypeResult);
        return config != null && config.policy.isPageChange ? FILL_MODE_PAGE_CHANGE : FILL_MODE_SAME_PAGE;
    }

    private FillFormConfigItemBean findConfig(AccessEnhanceManager.GetPageTypeResult pageTypeResult) {
        if (pageTypeResult == null || pageTypeResult.pageType == null) {
            return null;
        }
        for (FillFormConfigItemBean config : configList) {
            if (config != null && config.matcher != null && config.policy != null
                    && config.matcher.isMatch(pageTypeResult)) {
                return config;
            }
        }
        return null;
    }
}
