/*
 * Hosts either the add-address fragment or the edit-address fragment, chosen in onCreate from the
 * extras that launch() writes. A blank personCardId means a new address and selects
 * AddressAddFragment; any other value selects AddressEditFragment for that card. Both fragments
 * receive personId and cardInfoType. onDestroy removes whichever fragment was created.
 */
package com.vivo.favorite.persondata.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.vivo.favorite.base.utils.ResourceUtils;
import com.vivo.favorite.base.utils.SafeIntent;
import com.vivo.favorite.base.utils.StringUtil;
import com.vivo.favorite.common.BaseActivity;
import com.vivo.favorite.persondata.R;
import com.vivo.favorite.persondata.ui.fragment.AddressAddFragment;
import com.vivo.favorite.persondata.ui.fragment.AddressEditFragment;

/**
 * @Description:  添加地址、编辑地址
 */
public class AddressEditActivity extends BaseActivity {
    /**
     * At most one of editFragment and addFragment is non-null, because onCreate creates exactly
     * one of them.
     */
    private AddressEditFragment editFragment;
    private AddressAddFragment addFragment;

    @Override
    protected boolean isAddWindowTransitionsAnim() {
        return true;
    }

    /**
     * cardInfoType travels under the key of the same name, and onCreate reads it back from that key.
     */
    public static void launch(Activity activity, String personId, String personCardId, int cardInfoType) {
        // The explicit class sets the target component, so the ACTION_VIEW action plays no part in
        // choosing the activity.
        Intent intent = new SafeIntent(Intent.ACTION_VIEW);
        intent.setClass(activity, AddressEditActivity.class);
        intent.putExtra("personId", personId);
        intent.putExtra("personCardId", personCardId);
        intent.putExtra("cardInfoType", cardInfoType);
        activity.startActivity(intent);
    }


    @SuppressLint("SecDev_Intent_02_2")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_edit_layout);
        // The extras are read with the same keys launch() writes, and cardInfoType defaults to 0
        // when absent.
        SafeIntent intent = (SafeIntent) getIntent();
        String personId = intent.getStringExtra("personId");
        String personCardId = intent.getStringExtra("personCardId");
        int cardInfoType = intent.getIntExtra("cardInfoType", 0);
        // For example, an empty or blank personCardId opens the add form, while an id such as "c1"
        // opens the edit form for that card.
        if (StringUtil.isBlank(personCardId)) {
            addFragment = AddressAddFragment.newInstance(personId, cardInfoType);
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, addFragment).commit();
        } else {
            editFragment = AddressEditFragment.newInstance(personId, personCardId, cardInfoType);
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, editFragment).commit();
        }
    }

    @Override
    public boolean isImmersive() {
        return false;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        getWindow().setNavigationBarColor(ResourceUtils.getColor(R.color.page_bg_color));
        setFullScreenDisplay();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FragmentManager fm = getSupportFragmentManager();
        // Each fragment is removed with commitAllowingStateLoss because onDestroy may follow
        // onSaveInstanceState. The field is then cleared to drop the reference.
        if (editFragment != null) {
            fm.beginTransaction().remove(editFragment).commitAllowingStateLoss();
            editFragment = null;
        }
        if (addFragment != null) {
            fm.beginTransaction().remove(addFragment).commitAllowingStateLoss();
            addFragment = null;
        }
    }


}
