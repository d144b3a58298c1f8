/*
 * Entry screen for adding a certificate, reached either through a data URI or through launch().
 * When the URI has a non-blank type query parameter, the activity parses type, actionType,
 * personId and tagSource, hands them to CardFragmentFactory.startAddCertificate and finishes at
 * once. Otherwise it reads the PERSON_ID and TAG_SOURCE extras, shows AddCredentialTypeFragment
 * and registers on RxBus, so that an AddCertificateResultEvent closes it. onDestroy removes the
 * fragment and unregisters. Any exception during setup is logged and the activity finishes.
 */
package com.vivo.favorite.persondata.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.vivo.favorite.base.rx.RxBus;
import com.vivo.favorite.base.utils.JsonUtils2;
import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.base.utils.ResourceUtils;
import com.vivo.favorite.base.utils.StringUtil;
import com.vivo.favorite.common.BaseActivity;
import com.vivo.favorite.persondata.R;
import com.vivo.favorite.persondata.db.bean.CardInfoType;
import com.vivo.favorite.persondata.event.AddCertificateResultEvent;
import com.vivo.favorite.persondata.ui.fragment.AddCredentialTypeFragment;
import com.vivo.favorite.persondata.utils.CardFragmentFactory;
import com.vivo.favorite.persondata.utils.PersonalDataConstant;

/**
 *@description:添加证件页面
 */
public class AddCertificateTypeActivity extends BaseActivity {
    /**
     * Set only on the fragment path of onCreate; it stays null when a deep link hands off to
     * CardFragmentFactory.
     */
    private AddCredentialTypeFragment addCredentialTypeFragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_credential_type);
        // The outer try turns any failure in URI parsing or fragment setup into a logged finish
        // instead of a crash.
        try {
            Intent intent = getIntent();
            Uri uri = intent.getData();
            // A URI without a type parameter falls through to the extras path below. The type
            // chooser then uses the PERSON_ID extra, not the personId query parameter, because
            // that query value is a local of this block.
            if (uri != null) {
                String deepLinkPath = uri.getPath();
                String actionTypeStr = uri.getQueryParameter("actionType");
                String typeStr = uri.getQueryParameter("type");
                String personId = uri.getQueryParameter("personId");
                String tagSourceStr = uri.getQueryParameter("tagSource");
                LogUtils.logInfo("AddCertificateTypeActivity", "deepLinkUri path: " + deepLinkPath
                        + " , actionType: " + actionTypeStr + " , type: " + typeStr + " , tagSourceStr: " + tagSourceStr);

                // tagSource stays 0 when the parameter is blank or not a number; for example
                // tagSource=abc is logged and gives 0.
                int tagSource = 0;
                try {
                    if (StringUtil.isNotBlank(tagSourceStr)) {
                        tagSource = Integer.parseInt(tagSourceStr);
                    }
                } catch (Exception e) {
                    LogUtils.logInfo("AddCertificateTypeActivity", "tagSourceStr parseInt error: " + e);
                }
                if (StringUtil.isNotBlank(typeStr)) {
                    // A missing personId is passed as an empty string. An unknown type falls back
                    // to ID_CARD. The last argument is true only for an actionType that parses to
                    // 2.
                    CardFragmentFactory.startAddCertificate(
                            this,
                            "AddCertificateTypeActivity",
                            StringUtil.valueOrEmpty(personId),
                            tagSource,
                            parseCertificateType(typeStr),
                            parseTwoFlag(actionTypeStr));
                    // finish and return skip the fragment setup and the RxBus registration, so
                    // this path never receives AddCertificateResultEvent.
                    finish();
                    return;
                }
            }
            String personId = intent.getStringExtra("PERSON_ID");
            int tagSource = intent.getIntExtra("TAG_SOURCE", 0);
            LogUtils.logInfo("AddCertificateTypeActivity", "AddCertificateTypeActivity personId: " + personId);
            addCredentialTypeFragment = AddCredentialTypeFragment.newInstance(personId, tagSource);
            getSupportFragmentManager().beginTransaction().replace(R.id.content_ll, addCredentialTypeFragment).commit();
            // Registration happens only on this path, after the fragment is committed;
            // onAddCertificateSuccess is delivered only while registered.
            RxBus.get().register(this);
        } catch (Exception e) {
            LogUtils.logVerbose("AddCertificateTypeActivity", "Error: " + e);
            finish();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        getWindow().setNavigationBarColor(ResourceUtils.getColor(R.color.page_bg_color));
        setFullScreenDisplay();
    }

    /**
     * Accepts only the listed CardInfoType constants. Any other integer, or text that does not
     * parse such as "12a", yields ID_CARD, so the caller always gets one of the supported types.
     */
    private int parseCertificateType(String typeStr) {
        try {
            int type = Integer.parseInt(typeStr);
            if (type == CardInfoType.ID_CARD
                    || type == CardInfoType.PASSPORT
                    || type == CardInfoType.BANK_CARD
                    || type == CardInfoType.SOCIAL_SECURITY_CARD
                    || type == CardInfoType.PERSON_DRIVE_LICENSE
                    || type == CardInfoType.CAR_DRIVE_LICENSE
                    || type == CardInfoType.HK_MACAO_TRAVEL_PERMIT
                    || type == CardInfoType.HOUSEHOLD_REGISTRATION_BOOK
                    || type == CardInfoType.DEGREE_CERTIFICATE
                    || type == CardInfoType.GRADUATION_CERTIFICATE
                    || type == CardInfoType.TAXATION) {
                return type;
            } else {
                // 不支持的类型默认为 201
                return CardInfoType.ID_CARD;
            }
        } catch (Exception e) {
            LogUtils.logInfo("AddCertificateTypeActivity", "Exception: " + e);
            return CardInfoType.ID_CARD;
        }
    }

    /**
     * Returns true only when the string parses to 2: "2" and "02" give true, while "1", a blank
     * string or " 2" give false (the space makes parseInt throw).
     */
    private boolean parseTwoFlag(String isTwoStr) {
        boolean isTwo = false;
        try {
            if (StringUtil.isNotBlank(isTwoStr) && Integer.parseInt(isTwoStr) == 2) {
                isTwo = true;
            }
        } catch (Exception e) {
            LogUtils.logInfo("AddCertificateTypeActivity", "Exception: " + e);
        }
        return isTwo;
    }

    @Override
    public boolean isImmersive() {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FragmentManager fm = getSupportFragmentManager();
        if (addCredentialTypeFragment != null) {
            // commitAllowingStateLoss is used because onDestroy can run after state has been
            // saved, when commit() would throw IllegalStateException.
            fm.beginTransaction().remove(addCredentialTypeFragment).commitAllowingStateLoss();
            addCredentialTypeFragment = null;
        }
        RxBus.get().unregister(this);
    }

    /**
     * Starts this screen without a data URI, so onCreate takes the extras path and reads the two
     * values put here.
     */
    public static void launch(Activity activity, String personId, @PersonalDataConstant.JoviTagSource int from) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setClass(activity, AddCertificateTypeActivity.class);
        intent.putExtra("PERSON_ID", personId);
        intent.putExtra("TAG_SOURCE", from);
        activity.startActivity(intent);
    }

    /**
     * 添加证件成功之后关闭拉起的添加证件页面
     */
    @RxBus.Subscribe
    private void onAddCertificateSuccess(AddCertificateResultEvent event) {
        // Any event of this type closes the screen; its contents are only logged as JSON.
        LogUtils.logInfo("AddCertificateTypeActivity", "event: " + JsonUtils2.toJson(event));
        this.finish();
    }
}
