/*
 * Subclass of AddCertificateDialogActivity that re-declares both RxBus image subscriptions on its
 * overrides. Each override delegates to the parent, and only the result handler adds a log line.
 */
package com.vivo.favorite.persondata.ui;

import com.vivo.favorite.base.rx.RxBus;
import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.persondata.skill.bean.AddImageResultEvent;
import com.vivo.favorite.persondata.skill.bean.AddImageViewEvent;

public class FillAddCertificateDialogActivity extends AddCertificateDialogActivity {

    @Override
    @RxBus.Subscribe
    public void onAddImageViewEvent(AddImageViewEvent event) {
        super.onAddImageViewEvent(event);

    }

    @Override
    @RxBus.Subscribe
    public void onAddImageResultEvent(AddImageResultEvent event) {
        super.onAddImageResultEvent(event);
        LogUtils.logInfo("FillAddCertificateDialogActivity", "onAddImageResultEvent");
    }
}
