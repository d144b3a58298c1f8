package com.vivo.favorite.fdg.ui;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.vivo.favorite.common.BaseActivity;
import com.vivo.favorite.fdg.R;
import com.vivo.favorite.fdg.ui.view.FdgGuideLayout;

/**
 * The label graph's help page (the graph page's help menu opens it): how a graph is made from the
 * labels of the saved contents, shown in the graph's guide layout without its action button.
 */
public class HelpGuideActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_fdg_help_guide);
        FdgGuideLayout guideLayout = findViewById(R.id.help_guide_layout);
        guideLayout.setTitle(R.string.fdg_guide_title);
        guideLayout.setContent(getString(R.string.fdg_guide_manual_label_content, getString(R.string.help_guide_map_create)));
        guideLayout.showButton(false);
    }
}
