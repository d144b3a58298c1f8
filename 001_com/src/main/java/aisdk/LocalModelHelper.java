package aisdk;

import com.vivo.ai.gpt.kit.core.GPTKit;

import app.AppContext;

/**
 * Whether this phone can run the on-device large model: the assistant offers its local model
 * switch here.
 */
public class LocalModelHelper {
    private static final LocalModelHelper INSTANCE = new LocalModelHelper();

    private LocalModelHelper() {
    }

    public static LocalModelHelper getInstance() {
        return INSTANCE;
    }

    public boolean isSupportLocalModel() {
        try {
            return GPTKit.INSTANCE.localLMSwitch().isSupportLocalLMSwitch(AppContext.getContext());
        } catch (Exception e) {
            return false;
        }
    }
}
