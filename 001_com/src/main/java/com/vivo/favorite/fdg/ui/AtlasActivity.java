/*
 * Shows AtlasFragment inside the content_fl container and passes the launch extras on as the
 * fragment's arguments. start launches the screen with a "from" extra, which onCreate copies into
 * the argument bundle. onDestroy removes the fragment and drops the reference, so the field is
 * non-null only between onCreate and onDestroy.
 */
package com.vivo.favorite.fdg.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.vivo.favorite.base.utils.ResourceUtils;
import com.vivo.favorite.common.BaseActivity;
import com.vivo.favorite.fdg.R;

public class AtlasActivity extends BaseActivity {
    private AtlasFragment atlasFragment;

    @Override
    public boolean isImmersive() {
        return false;
    }

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_atlas);
        this.atlasFragment = new AtlasFragment();
        // Arguments are set only when the intent has extras, so a bare launch gives the fragment
        // no arguments.
        if (!(getIntent() == null || getIntent().getExtras() == null)) {
            Bundle extras = getIntent().getExtras();
            extras.putString("from", getIntent().getStringExtra("from"));
            this.atlasFragment.setArguments(extras);
        }
        // replace swaps out any fragment already in content_fl; a new AtlasFragment is created on
        // every onCreate.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_fl, this.atlasFragment).commit();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        getWindow().setNavigationBarColor(ResourceUtils.getColor(R.color.page_bg_color));
        setFullScreenDisplay();
    }

    /**
     * from is sent as the "from" extra, which reaches the fragment through its arguments.
     */
    public static void start(Context context, String from) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.putExtra("from", from);
        intent.setClass(context, AtlasActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        if (this.atlasFragment != null) {
            // Uses commitAllowingStateLoss because onDestroy can run after the state has been
            // saved, when a plain commit would throw IllegalStateException.
            supportFragmentManager.beginTransaction().remove(this.atlasFragment).commitAllowingStateLoss();
            this.atlasFragment = null;
        }
    }
}
