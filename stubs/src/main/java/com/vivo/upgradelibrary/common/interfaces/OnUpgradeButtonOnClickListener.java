// Stand-in for the upgrade SDK's OnUpgradeButtonOnClickListener: lets the app see (and take over,
// by returning true) a click on a button of the upgrade dialog.
package com.vivo.upgradelibrary.common.interfaces;

import android.view.View;

import java.util.Map;

public interface OnUpgradeButtonOnClickListener {
    boolean onUpgradeButtonOnClick(int resultCodeId, int resultCode, View v, View.OnClickListener clickListener,
            Map<Integer, View.OnClickListener> onTabViewClickListenerMap);
}
