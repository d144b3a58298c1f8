package superx;

import android.os.Bundle;

import com.vivo.favorite.common.notification.SuperXNotificationBean;

import notify.NotifyManager;

/**
 * Posts the collect notifications in the form the system's capsule (island) area reads: the
 * notification carries the capsule fields (importance, action flag, state text and icon, button,
 * show type) as extras, so a system that shows capsules can render them, and it stays an ordinary
 * notification elsewhere.
 */
public final class SuperXNotifier {

    private static final SuperXNotifier INSTANCE = new SuperXNotifier();

    private SuperXNotifier() {
    }

    public static SuperXNotifier getInstance() {
        return INSTANCE;
    }

    public void send(SuperXNotificationBean bean) {
        if (bean == null) {
            return;
        }
        Bundle extras = new Bundle();
        extras.putInt("superx.importance", bean.getImportance());
        extras.putInt("superx.actionFlag", bean.getActionFlag());
        extras.putInt("superx.operationStage", bean.getOperationStage());
        extras.putInt("superx.displayType", bean.getDisplayType());
        extras.putInt("superx.showType", bean.getShowType());
        if (bean.getStateText() != null) {
            extras.putCharSequence("superx.stateText", bean.getStateText());
        }
        if (bean.getStateIcon() != null) {
            extras.putParcelable("superx.stateIcon", bean.getStateIcon());
        }
        if (bean.getButtonText() != null) {
            extras.putString("superx.buttonText", bean.getButtonText());
            extras.putInt("superx.buttonTextColor", bean.getButtonTextColor());
            extras.putInt("superx.buttonBgColor", bean.getButtonBgColor());
        }
        if (bean.getButtonIntent() != null) {
            extras.putParcelable("superx.buttonIntent", bean.getButtonIntent());
        }
        NotifyManager.getInstance().send(bean, extras);
    }
}
