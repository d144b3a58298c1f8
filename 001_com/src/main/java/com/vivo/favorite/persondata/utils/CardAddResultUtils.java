package com.vivo.favorite.persondata.utils;

import android.app.Activity;

import com.vivo.favorite.base.utils.ResourceUtils;
import com.vivo.favorite.base.utils.StringUtil;
import com.vivo.favorite.base.utils.ToastUtils;
import com.vivo.favorite.persondata.R;
import com.vivo.favorite.persondata.db.bean.CardInfoType;
import com.vivo.favorite.persondata.event.AddCertificateResultEvent;

/**
 * Tells the user a card was saved when the add page was opened as a sheet over another app: the
 * sheet closes right after, so the result is a toast naming the card type (the event's name when
 * the page had none).
 */
public final class CardAddResultUtils {

    private CardAddResultUtils() {
    }

    public static void showAddResult(Activity activity, String cardTypeName, @CardInfoType int cardInfoType,
                                     AddCertificateResultEvent event) {
        if (event == null || !event.isSuccess()) {
            return;
        }
        String name = StringUtil.isNotEmpty(cardTypeName) ? cardTypeName : CredentialUtils.getCardTypeName(cardInfoType);
        if (StringUtil.isEmpty(name)) {
            name = StringUtil.nullToEmpty(event.getCertificateName());
        }
        ToastUtils.show(activity, ResourceUtils.getString(R.string.card_add_result_success, name));
    }
}
