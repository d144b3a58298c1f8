/*
 * Activity hosting one credential-adding fragment, picked by the CARD_INFO_TYPE intent extra
 * through CardFragmentFactory. Picked images, RxBus image events, back presses and new intents are
 * all forwarded to that fragment, but only while it is a BaseAddCredentialFragment. The fragment
 * is the shared state between these paths. onCreate builds it and registers on RxBus, and
 * onDestroy removes it and unregisters.
 */
package com.vivo.favorite.persondata.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.AppContext;

import helper.PersonDataHelper;

import com.vivo.favorite.base.rx.RxBus;
import com.vivo.favorite.base.utils.CollectionUtils;
import com.vivo.favorite.base.utils.IntentExtrasUtils;
import com.vivo.favorite.base.utils.JsonUtils2;
import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.base.utils.ResourceUtils;
import com.vivo.favorite.common.BaseActivity;
import com.vivo.favorite.base.utils.ToastUtils;
import com.vivo.favorite.persondata.R;
import com.vivo.favorite.persondata.skill.bean.AddImageResultEvent;
import com.vivo.favorite.persondata.utils.CardFragmentFactory;

import java.util.ArrayList;

public class AddCertificateActivity extends BaseActivity {

    /**
     * Card type fixed at creation. onNewIntent compares incoming types against it to choose
     * between refreshing the fragment and showing a mismatch tip.
     */
    private int cardInfoType;
    /**
     * Null when the factory returns no fragment or after onDestroy. Each forwarding method checks
     * its type before casting.
     */
    private Fragment currentFragment;

    @Override
    protected boolean isAddWindowTransitionsAnim() {
        return true;
    }

    @Override
    public boolean isImmersive() {
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful image-pick result is forwarded; any other request or cancelled result
        // gets just the base handling.
        if (resultCode == Activity.RESULT_OK && requestCode == PersonDataHelper.REQUEST_PICK_IMAGE) {
            ArrayList<Uri> images = IntentExtrasUtils.getArrayListExtra(data, Intent.EXTRA_STREAM, null);
            if (currentFragment != null && currentFragment instanceof BaseAddCredentialFragment) {
                BaseAddCredentialFragment fragment = (BaseAddCredentialFragment) currentFragment;
                fragment.onImagesPicked(images);
            }
        }
    }

    /**
     * Delivered once onCreate has registered this activity. Events that are null or carry an empty
     * image list are dropped; otherwise the images go to the fragment with the flag set to true.
     */
    @RxBus.Subscribe
    public void onAddImageResultEvent(AddImageResultEvent event) {
        LogUtils.logInfo("AddCertificateActivity", "AddImageResultEvent event: " + JsonUtils2.toJson(event));
        if (event != null && CollectionUtils.isCollectionNotEmpty(event.images)) {
            if (currentFragment != null && currentFragment instanceof BaseAddCredentialFragment) {
                BaseAddCredentialFragment fragment = (BaseAddCredentialFragment) currentFragment;
                fragment.updatePersonCardData(event.images, true);
            }
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        getWindow().setNavigationBarColor(ResourceUtils.getColor(R.color.page_bg_color));
        setFullScreenDisplay();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_credential);

        // A missing extra gives 0, which the factory may map to no fragment.
        cardInfoType = getIntent().getIntExtra("CARD_INFO_TYPE", 0);
        boolean cardTypeChanged =  getIntent().getBooleanExtra("CARD_TYPE_CHANGED", false);
        // The caller marks that the requested type was switched, so the user is told the info type
        // changed.
        if (cardTypeChanged) {
            ToastUtils.showToast(AppContext.getContext(), R.string.skill_switch_to_correct_info_type_message);
        }

        currentFragment = CardFragmentFactory.createFragment(cardInfoType);
        if (currentFragment != null) {
            // The fragment receives every launch extra, so it can read the same keys as this
            // activity.
            Bundle bundle = getIntent().getExtras();
            currentFragment.setArguments(bundle);
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.content_ll, currentFragment)
                    .commit();
        }
        RxBus.get().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        final FragmentManager fragmentManager = getSupportFragmentManager();
        if (currentFragment != null) {
            // onDestroy can run after state is saved, where a plain commit would throw
            // IllegalStateException.
            fragmentManager.beginTransaction().remove(currentFragment).commitAllowingStateLoss();
            currentFragment = null;
        }
        RxBus.get().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // do back event
            if (currentFragment != null && currentFragment instanceof BaseAddCredentialFragment) {
                BaseAddCredentialFragment fragment = (BaseAddCredentialFragment) currentFragment;
                fragment.doBackEvent(new BaseAddCredentialFragment.BackEventListener() {
                    @Override
                    public void onConfirm() {
                        finish();
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                return true;
            }
        }
        // Other keys, or back with no credential fragment, fall through to default handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        int newCardInfoType = intent.getIntExtra("CARD_INFO_TYPE", 0);
        // A missing or non-positive type is ignored.
        if (newCardInfoType > 0) {
            ArrayList<String> images = intent.getStringArrayListExtra("CARD_INFO_IMAGES");
            // The same type refreshes the fragment with the list data string and images. A
            // different type is not switched: for example, a screen opened with type 2 that gets
            // type 3 shows the mismatch tip and passes the images with the flag set to false.
            // cardInfoType keeps its old value.
            if (newCardInfoType == cardInfoType) {
                String resultData = intent.getStringExtra("CARD_INFO_LIST_DATA");
                if (currentFragment != null && currentFragment instanceof BaseAddCredentialFragment) {
                    BaseAddCredentialFragment fragment = (BaseAddCredentialFragment) currentFragment;
                    fragment.updateCardInfo(resultData, images);
                }
            } else {
                if (currentFragment != null && currentFragment instanceof BaseAddCredentialFragment) {
                    ToastUtils.showToast(AppContext.getContext(), R.string.card_type_not_same_tip);
                    BaseAddCredentialFragment fragment = (BaseAddCredentialFragment) currentFragment;
                    fragment.updatePersonCardData(images, false);
                }
            }
        }
    }
}
