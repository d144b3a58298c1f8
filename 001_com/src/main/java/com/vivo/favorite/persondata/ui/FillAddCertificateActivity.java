/*
 * Subclass of AddCertificateActivity that re-declares the RxBus image-result subscription,
 * delegating to the parent and then logging.
 */
package com.vivo.favorite.persondata.ui;

import com.vivo.favorite.base.rx.RxBus;
import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.persondata.skill.bean.AddImageResultEvent;

public class FillAddCertificateActivity extends AddCertificateActivity {
    @RxBus.Subscribe
    @Override
    public void onAddImageResultEvent(AddImageResultEvent event) {
        super.onAddImageResultEvent(event);
        LogUtils.logInfo("FillAddCertificateDialogActivity", "onAddImageResultEvent");
    }

}
