/*
 * Shows one credential of a person inside a CredentialDetailFragment. start() puts the Person, the
 * PersonCard and an int card type into the intent, and onCreate reads them back under the same
 * keys to build the fragment. Images picked elsewhere come back through onActivityResult and are
 * handed to the fragment. The card survives recreation as JSON under "KEY_DETAIL_PERSON_CARD".
 * onSaveInstanceState writes it, and onRestoreInstanceState, which Android calls after onCreate,
 * replaces the intent's card with it and pushes it into the fragment.
 */
package com.vivo.favorite.persondata.ui.credentialdetail;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.vivo.favorite.base.utils.IntentExtrasUtils;
import com.vivo.favorite.base.utils.JsonUtils2;
import com.vivo.favorite.base.utils.ResourceUtils;
import com.vivo.favorite.base.utils.SafeIntent;
import com.vivo.favorite.base.utils.StringUtil;
import com.vivo.favorite.common.BaseActivity;
import com.vivo.favorite.persondata.R;
import com.vivo.favorite.persondata.db.bean.Person;
import com.vivo.favorite.persondata.db.bean.PersonCard;
import com.vivo.favorite.persondata.ui.fragment.credentialdetail.CredentialDetailFragment;

import helper.PersonDataHelper;

import java.util.ArrayList;

/**
 * 凭证详情页
 */
public class CredentialDetailActivity extends BaseActivity {

    private CredentialDetailFragment fragment;
    /**
     * Falls back to 0 when the intent has no "cardInfoType" extra.
     */
    private int cardInfoType;
    /**
     * Starts as the intent's card and is replaced by the saved copy on restore; whatever it holds
     * is what gets saved next time.
     */
    private PersonCard personCard;

    public static void start(Context context, Person person, PersonCard personCard,
            int cardInfoType) {
        Intent intent = new SafeIntent(Intent.ACTION_VIEW);
        intent.setClass(context, CredentialDetailActivity.class);
        intent.putExtra("person", person);
        intent.putExtra("personCard", personCard);
        intent.putExtra("cardInfoType", cardInfoType);
        context.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for PersonDataHelper.REQUEST_PICK_IMAGE is handled; other
        // requests and cancelled picks are ignored here.
        if (resultCode == RESULT_OK && requestCode == PersonDataHelper.REQUEST_PICK_IMAGE) {
            // The URIs are read from Intent.EXTRA_STREAM, with null as the fallback when the extra
            // is absent.
            ArrayList<Uri> uriList = IntentExtrasUtils.getParcelableArrayList(data, Intent.EXTRA_STREAM, null);
            if (fragment != null) {
                fragment.onUrisSelected(uriList);
            }
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        getWindow().setNavigationBarColor(ResourceUtils.getColor(R.color.page_bg_color));
        setFullScreenDisplay();
    }

    @SuppressLint("SecDev_Intent_02_2")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credential_detail_layout);
        final SafeIntent intent = (SafeIntent) getIntent();
        final Person person = intent.getParcelableExtra("person");
        personCard = intent.getParcelableExtra("personCard");
        cardInfoType = intent.getIntExtra("cardInfoType", 0);
        fragment = CredentialDetailFragment.newInstance(person, personCard, cardInfoType);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, fragment)
                .commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        final FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragment != null) {
            fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
            // Clearing the field stops later activity results or restores from reaching a fragment
            // that was already removed.
            fragment = null;
        }
    }

    @Override
    public boolean isImmersive() {
        return false;
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            final String personCardJson = savedInstanceState.getString(
                    "KEY_DETAIL_PERSON_CARD");
            // Missing or blank JSON leaves the card taken from the intent in place.
            if (StringUtil.isNotBlank(personCardJson)) {
                personCard = JsonUtils2.fromJson(personCardJson, PersonCard.class);
                if (fragment != null) {
                    fragment.setPersonCard(personCard);
                }
            }
        }
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // With no card nothing is written, so a later restore keeps the card from the intent.
        if (personCard != null) {
            outState.putString("KEY_DETAIL_PERSON_CARD",
                    JsonUtils2.toJson(personCard));
        }
    }
}
