package fillconfig;

import com.vivo.favorite.persondata.fillform.config.bean.FillFormConfigItemBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The fill-form config rules last loaded (FillFormManager.loadFillFormConfig), for the process.
 */
public final class FillConfigHolder {
    private static volatile List<FillFormConfigItemBean> configList = new ArrayList<>();

    private FillConfigHolder() {
    }

    public static void setConfigList(List<FillFormConfigItemBean> list) {
        configList = list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    public static List<FillFormConfigItemBean> getConfigList() {
        return configList;
    }
}
