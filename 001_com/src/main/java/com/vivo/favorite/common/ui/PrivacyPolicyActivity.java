package com.vivo.favorite.common.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ScrollView;
import android.widget.TextView;

import com.vivo.favorite.common.BaseActivity;
import com.vivo.favorite.common.R;

/**
 * Shows the privacy policy, or the user agreement when the "type" extra is "agreement".
 */
public class PrivacyPolicyActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean agreement = TextUtils.equals("agreement", getIntent().getStringExtra("type"));
        setTitle(agreement ? R.string.user_agreement_title : R.string.privacy_policy_title);
        ScrollView scrollView = new ScrollView(this);
        scrollView.setId(R.id.privacy_policy_scroll);
        TextView textView = new TextView(this);
        textView.setId(R.id.privacy_policy_text);
        int padding = Math.round(20 * getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        textView.setText(agreement ? R.string.user_agreement_content : R.string.privacy_policy_content);
        scrollView.addView(textView);
        setContentView(scrollView);
    }
}
