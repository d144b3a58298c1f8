/*
 * Lets the user pick and audition the read-aloud voice. onViewCreated creates the TTSEngine first,
 * then binds the list and SpeakPreference, then applies the launching intent; SpeakPreference
 * calls onItemClick for auditions and onStatusChanged when a role is chosen. The shared
 * engineListener maps each utterance to the role image to highlight, and onDestroy detaches it,
 * shuts the engine down and compares the stored speaker id with the one read at start.
 */
package favorite.settings;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.preference.PreferenceFragmentCompat;

import com.torviria.widget.recyclerview.VRecyclerView;
import com.torviria.widget.toolbar.VToolbar;
import com.vivo.favorite.UIApplication;
import com.vivo.favorite.controller.speak.SpeakManager;
import com.vivo.favorite.controller.speak.TTSEngine;
import com.vivo.favorite.ui.R;
import com.vivo.favorite.ui.widget.preference.SpeakPreference;
import com.vivo.favorite.utils.CollectFavoriteData;
import com.vivo.favorite.utils.FavoriteUtils;
import com.vivo.favorite.utils.ResUtils;
import com.vivo.favorite.utils.SpeakUtilKt;

import app.galteria.PrefsBridge;
import app.favorite.provider.AppConstants;
import app.favorite.report.CollectDataUtils;
import app.util.DisplayUtils;
import app.util.FavoriteLog;
import app.widget.ItemClickListener;
import app.widget.StatusCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * Voice picker: items audition a voice through this fragment's own TTSEngine, and a speaker change
 * made here is reported from onDestroy.
 */
public class SpeakSettingsFragment extends PreferenceFragmentCompat implements ItemClickListener, StatusCallback {

    private VRecyclerView recyclerView;
    private TTSEngine ttsEngine;
    private SpeakPreference speakPreference;

    private int initialSpeakerId;
    /**
     * Only assigned in initTtsEngine; onDestroy uses it as the default when reading the stored id,
     * so a missing stored id counts as no change.
     */
    private int currentSpeakerId = 0;

    private VToolbar toolbar;
    /**
     * Y of the previous event, updated on down and on each move, so a move is measured against the
     * last event rather than the gesture start.
     */
    private float lastTouchY = 0f;
    private int touchSlop;

    @SuppressLint("ClickableViewAccessibility")
    private void setupViews() {
        // toolbar is set only by the one-argument constructor; the touch handler below skips the
        // divider when it is null.
        recyclerView = (VRecyclerView) getListView();
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // findPreference yields null when the XML lacks this key, hence the guards wherever
        // speakPreference is used.
        speakPreference = (SpeakPreference) findPreference("preference_speak");
        if (speakPreference != null) {
            speakPreference.setImgClickListener(this);
            speakPreference.setRoleSelectListener(this);
        }

        final ViewConfiguration configuration = ViewConfiguration.get(getActivity());
        touchSlop = configuration.getScaledTouchSlop();
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        lastTouchY = event.getY();
                        break;

                    case MotionEvent.ACTION_MOVE:
                        // Past the touch slop, a downward step of at least pxToDp(20) hides the
                        // divider; upward or shorter steps show it.
                        if (toolbar != null && Math.abs(event.getY() - lastTouchY) > touchSlop) {
                            toolbar.setTitleDividerVisibility(!(event.getY() - lastTouchY >= DisplayUtils.pxToDp(20.0F)));
                        }

                        lastTouchY = event.getY();
                        break;

                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        // Hide title divider when motion event ended.
                        if (toolbar != null) {
                            toolbar.setTitleDividerVisibility(false);
                        }
                        break;
                }

                // Returning false leaves the event to the list, so scrolling is unaffected; the
                // listener only watches.
                return false;
            }
        });
    }

    private void initTtsEngine() {
        currentSpeakerId = SpeakUtilKt.getSpeakerId();
        // Snapshot compared in onDestroy to decide whether a speaker change is reported.
        initialSpeakerId = currentSpeakerId;
        ttsEngine = new TTSEngine(UIApplication.getInstance().getApplication());
        ttsEngine.addEngineListener(engineListener);
    }

    private final TTSEngine.SimpleEngineListener engineListener = new TTSEngine.SimpleEngineListener() {
        @Override
        public void onBegin(String utteranceId) {
            // Voice A's key shows image 0, voice B's shows 1, and any other utterance id clears
            // the highlight with -1, as onEnd does.
            if (AppConstants.SpeakerKeys.speakerKeyVoiceA.equals(utteranceId)) {
                if (speakPreference != null) {
                    speakPreference.updateRoleImages(0);
                }
            } else if (AppConstants.SpeakerKeys.speakerKeyVoiceB.equals(utteranceId)) {
                if (speakPreference != null) {
                    speakPreference.updateRoleImages(1);
                }
            } else {
                if (speakPreference != null) {
                    speakPreference.updateRoleImages(-1);
                }
            }
        }

        @Override
        public void onEnd() {
            if (speakPreference != null) {
                speakPreference.updateRoleImages(-1);
            }
        }
    };

    /**
     * A fragment recreated by the system goes through this constructor, so toolbar stays null
     * there.
     */
    public SpeakSettingsFragment() {
    }

    public SpeakSettingsFragment(VToolbar toolbar) {
        this.toolbar = toolbar;
    }

    public void handleArguments(Intent intent) {
        if (intent == null) {
            FavoriteLog.warn("SpeakSettingsFragment", "setSearchHighlightColor: intent is null");
            return;
        }
        // Posted to the list so it runs after onViewCreated finishes, when speakPreference and the
        // list are already set.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                String settingKey = "";
                try {
                    settingKey = intent.getStringExtra(":settings:fragment_args_key");
                } catch (Exception e) {
                    FavoriteLog.error("SpeakSettingsFragment", "run: " + e.getMessage());
                }
                FavoriteLog.debug("SpeakSettingsFragment", "setting key = " + settingKey);
                if (TextUtils.isEmpty(settingKey)) {
                    return;
                }
                int pos = 0;
                // Key "favourite_female_role" picks tip 0 and any other non-empty key picks 1; an
                // empty or absent key has already returned above.
                if (!"favourite_female_role".equals(settingKey)) {
                    pos = 1;
                }
                if (speakPreference != null) {
                    speakPreference.showRoleTip(pos);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the listener added in initTtsEngine before shutting down this fragment's own
        // engine.
        ttsEngine.removeEngineListener(engineListener);
        ttsEngine.shutdown();

        int lastSpeakerId = PrefsBridge.getInstance().getInt3(AppConstants.SpeakerKeys.speakerKeyId, currentSpeakerId);
        FavoriteLog.debug("SpeakSettingsFragment", "speakerId : " + lastSpeakerId);
        if (lastSpeakerId != initialSpeakerId) { // Speaker Id has been changed
            Map<String, String> map = new HashMap<>();
            // Stored id 0 reports sex "1" and any other id "0"; for example, switching to id 1
            // sends "0".
            map.put("sex", lastSpeakerId == 0 ? "1" : "0");
            CollectDataUtils.reportTraceDelayEvent("026|001|01|059", map);
            CollectFavoriteData.reportSwitchStatus();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle bundle) {
        super.onViewCreated(view, bundle);

        initTtsEngine();
        setupViews();
        // handleArguments posts on recyclerView, which setupViews assigns, so this order must
        // hold.
        handleArguments(getActivity().getIntent());
        FavoriteUtils.configMenuBySource("SpeakSettingsFragment", getActivity().getIntent(), recyclerView);
    }

    @Override
    public void onStatusChanged(int newStatus, @NonNull String voiceName, @NonNull String voiceAlias) {
        // Stores id, name and alias, then pauses and resumes the shared reader if it is speaking,
        // so playback restarts after the new voice settings are saved.
        PrefsBridge.getInstance().putIntTo(AppConstants.SpeakerKeys.speakerKeyId, newStatus, "initialization");
        PrefsBridge.getInstance().putString3(AppConstants.SpeakerKeys.speakerKeyName, voiceName);
        PrefsBridge.getInstance().putString3(AppConstants.SpeakerKeys.speakerKeyAlias, voiceAlias);

        SpeakManager speaker = SpeakManager.Companion.get();
        if (speaker.isSpeaking()) {
            speaker.pause();
            speaker.resumeSpeak();
        }
    }

    @Override
    public void onItemClick(@Nullable View view, int pos) {
        FavoriteLog.debug("SpeakSettingsFragment", "onAuditionItemClick pos = " + pos);

        final SpeakManager speaker = SpeakManager.Companion.get();
        // While the main reader is speaking it is paused for the audition; a one-shot listener
        // resumes it when an audition ends, unless it has already restarted, and then removes
        // itself.
        if (speaker.isSpeaking()) {
            speaker.pause();
            ttsEngine.addEngineListener(new TTSEngine.SimpleEngineListener() {
                @Override
                public void onBegin(String utteranceId) {
                }

                @Override
                public void onEnd() {
                    if (!speaker.isSpeaking()) {
                        speaker.resumeSpeak();
                    }
                    ttsEngine.removeEngineListener(this);
                }
            });
        }

        // Positions 0 and 1 audition the two named voices with the same sample text; other
        // positions start no audition.
        switch (pos) {
            case 0:
                ttsEngine.startSpeak(ResUtils.getString(R.string.jovi_favorite_speak), "yiwen");
                break;

            case 1:
                ttsEngine.startSpeak(ResUtils.getString(R.string.jovi_favorite_speak), "xiaoliang");
                break;
        }
    }

    @Override
    public void onCreatePreferences(@Nullable Bundle bundle, @Nullable String s) {
        addPreferencesFromResource(R.xml.preference_speak_setting);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Menu configuration is reapplied on every configuration change, from the same launching
        // intent.
        FavoriteUtils.configMenuBySource("SpeakSettingsFragment", getActivity().getIntent(), recyclerView);
    }
}
