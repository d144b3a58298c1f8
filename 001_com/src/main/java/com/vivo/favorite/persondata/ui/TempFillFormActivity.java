/*
 * Hosts a TempFillFormFragment that gets a person id, a highlight list and an origin code from the
 * launch intent. The static start helper writes these extras and onCreate reads them back under
 * the same key strings, so both places must use matching keys.
 */
package com.vivo.favorite.persondata.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.vivo.favorite.base.utils.SafeIntent;
import com.vivo.favorite.common.BaseActivity;
import com.vivo.favorite.persondata.R;
import com.vivo.favorite.persondata.bean.personinfobeans.HighlightInfo;
import com.vivo.favorite.persondata.ui.fragment.TempFillFormFragment;

import java.util.ArrayList;
import java.util.List;

public class TempFillFormActivity extends BaseActivity {

    private TempFillFormFragment fillFormFragment;

    /**
     * Does nothing for a null activity. The list is cast to ArrayList, so callers must pass an
     * ArrayList or the cast throws at run time.
     */
    public static void start(Activity activity, String personId, List<HighlightInfo> highLightInfoList, int typeFrom) {
        if (activity == null) {
            return;
        }
        Intent intent = new SafeIntent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(activity, TempFillFormActivity.class);
        intent.putExtra("person_id", personId);
        intent.putExtra("type_from", typeFrom);
        intent.putParcelableArrayListExtra("highLightInfoList", (ArrayList) highLightInfoList);
        activity.startActivity(intent);
    }

    @Override
    @SuppressLint("SecDev_Intent_02_2")
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_temp_fill_form_layout);

        SafeIntent intent = (SafeIntent) getIntent();
        String personId = intent.getStringExtra("person_id");
        // typeFrom falls back to 0 when the extra is missing.
        int typeFrom = intent.getIntExtra("type_from", 0);
        List<HighlightInfo> highLightInfoList = intent.getParcelableArrayListExtra("highLightInfoList");

        // replace rather than add, so the container holds only this fragment.
        fillFormFragment = TempFillFormFragment.newInstance(personId, highLightInfoList, typeFrom);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, fillFormFragment)
                .commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fillFormFragment != null) {
            // commitAllowingStateLoss is used because by onDestroy the state may already be saved,
            // and a plain commit would then throw.
            fragmentManager.beginTransaction().remove(fillFormFragment).commitAllowingStateLoss();
            fillFormFragment = null;
        }
    }

    @Override
    public boolean isImmersive() {
        return false;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Full-screen display is applied once the window is attached.
        setFullScreenDisplay();
    }

}
