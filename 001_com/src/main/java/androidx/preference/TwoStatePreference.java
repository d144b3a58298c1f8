/*
 * Holds a persisted boolean checked state for a list-row preference and keeps it in step with a
 * loading-capable switch inside the row. Binding does one of two things: it wires the row's
 * VLoadingMoveBoolButton (initSwitchButton), or, for any other row view, it makes the whole row
 * take the click. User toggles then pass through onClick or the switch's checked-change callbacks
 * into onPerformCheckedChanged, which asks the change listener and commits through applyChecked or
 * setCheckedAlways. A wait mode lets the app hold a toggle pending. A wait listener and a wait
 * type, both also stored as tags on itemView, decide for each direction whether the switch applies
 * at once or waits until stopWaiting supplies the final state. Each setter writes mChecked and
 * tempChecked together, and accessibility reports the row as a Switch.
 */
package androidx.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.widget.components.switches.VLoadingMoveBoolButton;
import com.torviria.widget.components.switches.VMoveBoolButton;
import com.torviria.widget.listitem.VListContent;

/**
 * Base class for preferences that have two possible states, shown with a switch.
 */
public abstract class TwoStatePreference extends TwoStateCompat {

    /**
     * Log tag used by every VLogUtils call in this class.
     */
    private static final String TAG = "vandroidxpreference_6.0.1.2_VTwoStatePreference";

    /**
     * State-specific summary texts set through setSummaryOn and setSummaryOff. They are separate
     * from the inherited summaryOn and summaryOff, which hold the accessibility on/off words
     * loaded in t.
     */
    private CharSequence summaryOn2;
    private CharSequence summaryOff2;

    /**
     * Stays false until the first setChecked, setCheckedAnimated or setCheckedAlways. This lets
     * the first call store and persist even when the value equals mChecked's default of false.
     */
    private boolean checkedInitialized;

    /**
     * Last state reported by the switch's click callback. The debounced refresh message passes
     * this value to onPerformCheckedChanged.
     */
    protected boolean tempChecked;

    /**
     * When true, dependents are disabled while checked instead of while unchecked (see
     * shouldDisableDependents).
     */
    private boolean inverted;

    /**
     * Bound to the main looper, so messages are handled on the UI thread whoever sends them. Only
     * what == 1024 is acted on; it is posted with a 250 ms delay by the switch callback when k0 is
     * true.
     */
    protected final Handler refreshHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1024:
                    // Reads tempChecked when the message is delivered, not when it was posted, so
                    // only the state after the last toggle in a burst is committed.
                    onPerformCheckedChanged(loadingButton, tempChecked);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Fallback used by getWaitListener when the itemView tag holds no listener.
     */
    private VMoveBoolButton.OnWaitListener waitListener;
    /**
     * Set by resetNotWaitChange from the wait type and the state just reached. onClick reads it to
     * decide whether to write the new state into the fields at once.
     */
    private boolean isNotWait;

    /**
     * Construct a new TwoStatePreference with the given style options.
     *
     * @param context      The Context that will style this preference
     * @param attrs        Style attributes that differ from the default
     * @param defStyleAttr An attribute in the current theme that contains a reference to a style
     *                     resource that supplies default values for the view.
     */
    public TwoStatePreference(@NonNull Context context, @Nullable AttributeSet attrs,
                              int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * Construct a new TwoStatePreference with the given style options.
     *
     * @param context      The Context that will style this preference
     * @param attrs        Style attributes that differ from the default
     * @param defStyleAttr An attribute in the current theme that contains a reference to a style
     *                     resource that supplies default values for the view.
     * @param defStyleRes  A resource identifier of a style resource that supplies default values
     *                     for the view.
     */
    public TwoStatePreference(@NonNull Context context, @Nullable AttributeSet attrs,
                              int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        // The wait listener and wait type tags are stored on this view, which exists from
        // construction on, so they can be set before any row is bound.
        itemView = new View(context);
    }

    /**
     * Construct a new TwoStatePreference with default style options.
     *
     * @param context The Context that will style this preference
     * @param attrs   Style attributes that differ from the default
     */
    public TwoStatePreference(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0 /*defStyleAttr*/);
    }

    /**
     * Calls g() on the switch only when m() returns true. An exception from g() is logged and
     * swallowed, so callers never see it.
     */
    public void endLoading() {
        if (loadingButton != null) {
            if (loadingButton.m()) {
                try {
                    loadingButton.g();
                } catch (Exception e) {
                    VLogUtils.e(TAG, "endLoading error:" + e);
                }
            }
        }
    }

    @Override
    protected void onClick() {
        super.onClick();

        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d(TAG, getTitle() + ",onClick mTempItemClick=" + tempItemClick
                    + ",mVLoadingMoveBoolButton=" + loadingButton
                    + ",mIsNotWait=" + isNotWait);
        }
        // Unless whole-row click handling is on (tempItemClick), the switch handles its own
        // toggles and the row click stops here. The exception is when
        // VReflectionUtils.isOverSeas() is true, in which case the method continues.
        if (!tempItemClick && !VReflectionUtils.isOverSeas()) {
            return;
        }

        // On isOverSeas builds, a click while m() is true is ignored.
        if (loadingButton != null && loadingButton.m() && VReflectionUtils.isOverSeas()) {
            VLogUtils.d(TAG, "mVLoadingMoveBoolButton is loading");
            return;
        }

        // The target is the inverse of mChecked as it stands before the switch is clicked.
        boolean newChecked = !isChecked();

        // With a switch present, the click is forwarded to it. Its listeners then drive
        // onPerformCheckedChanged instead of calling callChangeListener here.
        if (loadingButton != null && loadingButton.getMoveBoolButton() != null) {
            loadingButton.getMoveBoolButton().performClick();
            if ((VReflectionUtils.isOverSeas() && d0)) {
                loadingButton.getMoveBoolButton().y0();
            }

            // Not waiting for an async result: apply the new state right away
            if (defaultState == -1 || isNotWait) {
                // These fields are written directly; nothing is persisted or notified on this
                // path.
                mChecked = newChecked;
                tempChecked = newChecked;
            }
        } else {
            // Without a switch, the listener is asked first. A rejected click leaves the state
            // unchanged.
            if (callChangeListener(newChecked)) {
                this.setChecked(newChecked);
            }
        }
        // k1 is set in onBindViewHolder for rows that are not VListContent. A platform Switch
        // inside such a row is set to match isChecked().
        if (k1 != null) {
            View switchWidget = k1.findViewById(android.R.id.switch_widget);
            if (switchWidget instanceof Switch) {
                VLogUtils.d(TAG, "mGoogleItemView view sync");
                ((Switch) switchWidget).setChecked(isChecked());
            }
        }
    }

    /**
     * Returns the summary shown when the preference is off.
     */
    @Nullable
    public CharSequence getSummaryOff() {
        return summaryOff2;
    }

    /**
     * Returns the summary shown when the preference is on.
     */
    @Nullable
    public CharSequence getSummaryOn() {
        return summaryOn2;
    }

    public VMoveBoolButton.OnWaitListener getWaitListener() {
        // The itemView tag wins over the field. A tag that is not an OnWaitListener, including
        // null, falls back to waitListener.
        Object tag = VViewUtils.getTag(itemView, R.id.torviria_switch_waitlistener_rom14);
        if (tag instanceof VMoveBoolButton.OnWaitListener) {
            if (VLogUtils.sIsDebugOn) {
                VLogUtils.d(TAG, "getWaitListener waitListener=" + tag);
            }
            return (VMoveBoolButton.OnWaitListener) tag;
        }
        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d(TAG, "getWaitListener mOnWaitListener=" + waitListener);
        }
        return waitListener;
    }

    @Override
    protected @Nullable
    Object onGetDefaultValue(@NonNull TypedArray a, int index) {
        // The XML default value is read as a boolean, and is false when the attribute is absent.
        return a.getBoolean(index, false);
    }

    public int getWaitType() {
        // Starts from defaultState. An Integer tag overrides it and is written back into
        // defaultState, so the field tracks the tag. For example, after setWaitType(1) this
        // returns 1.
        int type = defaultState;
        Object tag = VViewUtils.getTag(itemView, R.id.torviria_switch_waittype_rom14);
        if (tag instanceof Integer) {
            type = (int) tag;
            defaultState = type;
            if (VLogUtils.sIsDebugOn) {
                VLogUtils.d(TAG, getTitle() + " getWaitType mWaitType=" + type);
            }
        }
        return type;
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfoCompat info) {
        super.onInitializeAccessibilityNodeInfo(info);
        // Node info is only filled in when x is true and either g0 is true or the ROM version is
        // at least 12.0.
        if (x) {
            if (g0 || VRomVersionUtils.getCurrentRomVersion() >= 12.0f) {
                // The state description uses the accessibility on/off words loaded in t, not
                // summaryOn2/summaryOff2.
                info.setStateDescription(isChecked() ? summaryOn : summaryOff);
                // The builder is reused across calls. The content description becomes
                // "Title.Summary", or just the title when the summary is empty; for example, title
                // "Wi-Fi" and summary "Connected" give "Wi-Fi.Connected". setLength(0) empties the
                // builder again afterwards.
                if (summaryBuilder == null) {
                    summaryBuilder = new StringBuilder();
                }
                summaryBuilder.append(getTitle());
                if (!TextUtils.isEmpty(getSummary())) {
                    summaryBuilder.append(".");
                    summaryBuilder.append(getSummary());
                }
                info.setContentDescription(summaryBuilder.toString());
                // Reporting the Switch class name, together with checkable and checked, lets
                // accessibility services present the row as a toggle.
                info.setClassName(Switch.class.getName());
                info.setCheckable(true);
                info.setChecked(isChecked());
                summaryBuilder.setLength(0);
            }
        }
    }

    /**
     * Called from onBindViewHolder for VListContent rows. It sets up the icon, title, badge and
     * click background. Unless h() is true, it then wires the switch: accessibility, wait mode,
     * state sync and finally the working checked-change listener.
     */
    protected void initSwitchButton(final View view) {
        B1();
        // Precondition: view must be a VListContent, or this cast throws.
        k = ((VListContent) view);
        k.setOnClickListener(l1);
        if (y != -1) {
            if (getIcon() != null && getIcon().getClass().getName().contains("FontSymbolDrawable")) {
                ((VListContent) k).setIconSize(y);
            } else {
                ((VListContent) k).setIconSize(y);
            }
        }
        ((VListContent) k).setIcon(q ? getIcon() : null);
        // When q is true, there is no icon and y != -1, the icon view is hidden. It becomes
        // INVISIBLE if icon space is reserved, which keeps alignment, and GONE otherwise.
        if (q && getIcon() == null && y != -1) {
            ((VListContent) k).getIconView().setVisibility(isIconSpaceReserved() ? View.INVISIBLE : View.GONE);
        }
        k.setTitle(getTitle());
        if (!h()) {
            k.setWidgetType(3);
        }
        k.setBadgeVisible(e);

        // Row-click mode. When c_4 is true and g() returns -1, a theme-resolved default background
        // is applied to the row.
        if (tempItemClick) {
            k1(k, true);
            if (c_4 && g() == -1) {
                // 设置默认的背景
                k.setBackground(VResUtils.getDrawable(v0, VGlobalThemeUtils.getGlobalIdentifier(v0, R.color.torviria_vclickdrawable_background_rom13_5, true, "vigour_preference_unround_light", "drawable", "vivo")));
            }
        }

        e1(view, isEnabled());

        VLogUtils.d(TAG, "initSwitchButtonRom14");
        // With h() true the method returns here, so loadingButton is not assigned from this row.
        if (h()) {
            VLogUtils.d(TAG, "SwitchButton Custom");
            return;
        }
        // Precondition: the switch view must be a VLoadingMoveBoolButton, or this cast throws.
        VLoadingMoveBoolButton vSwitch = (VLoadingMoveBoolButton) ((VListContent) k).getSwitchView();
        // No-op listeners are installed first. The working listener is only set after
        // setCheckedDirectly and p() below, so state changes made during setup reach no handler of
        // this preference.
        vSwitch.setComptCheckedChangedListener(new VLoadingMoveBoolButton.OnComptCheckedChangedListener() {
            @Override
            public void b(View buttonView, boolean isChecked) {

            }
        });

        vSwitch.setOnBBKCheckedChangeListener(new VMoveBoolButton.OnBBKCheckedChangeListener() {
            @Override
            public void b(VMoveBoolButton buttonView, boolean isChecked) {

            }
        });
        // Re-pointed on every bind, so a recycled row's switch is always the one this preference
        // drives.
        loadingButton = vSwitch;

        // The row itself carries the accessibility info. The switch is made unfocusable and hidden
        // from accessibility so the state is not announced twice.
        if (x) {
            ((VListContent) k).setAccessibilityDelegate(new View.AccessibilityDelegate() {
                @Override
                public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                    super.onInitializeAccessibilityNodeInfo(host, info);
                    info.setStateDescription(isChecked() ? summaryOn : summaryOff);
                    if (summaryBuilder == null) {
                        summaryBuilder = new StringBuilder();
                    }
                    summaryBuilder.append(getTitle());
                    if (!TextUtils.isEmpty(getSummary())) {
                        summaryBuilder.append(".");
                        summaryBuilder.append(getSummary());
                    }
                    info.setContentDescription(summaryBuilder.toString());
                    info.setClassName(Switch.class.getName());
                    info.setCheckable(true);
                    summaryBuilder.setLength(0);
                }
            });
            loadingButton.setFocusable(false);
            loadingButton.setFocusableInTouchMode(false);

            loadingButton.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        }
        moveButton = vSwitch.getMoveBoolButton();
        loadingButton.f(VThemeIconUtils.getFollowSystemColor());
        // A wait listener makes the switch call back and wait. resetNotWaitChange then refines
        // this by wait type and the current state; without a listener, the switch never waits.
        if (getWaitListener() != null && loadingButton != null) {
            loadingButton.setCheckedCallBack(true);
            loadingButton.setNotWait(false);
            loadingButton.setOnWaitListener(getWaitListener());
            enabledFlag = false;
            resetNotWaitChange(isChecked());
        } else if (loadingButton != null) {
            loadingButton.setCheckedCallBack(false);
            loadingButton.setNotWait(true);
            loadingButton.setOnWaitListener(null);
            enabledFlag = false;
        }

        if (VReflectionUtils.isOverSeas()) {
            loadingButton.setTouchIntercept(false);
        }
        loadingButton.setCallbackType(1);
        VLogUtils.d(TAG, getTitle() + ":initSwitchButtonRom14 isChecked()=" + isChecked()
                + ",mVLoadingMoveBoolButton.isChecked()=" + loadingButton.k()
                + ",mTempChecked=" + tempChecked);
        // Compared against tempChecked but corrected to isChecked(). Because the setters keep the
        // two equal, this re-syncs a recycled switch that still shows another row's state.
        if (tempChecked != loadingButton.k()) {
            loadingButton.setCheckedDirectly(isChecked());
        }

        vSwitch.p();

        // Working listener. a() runs when the switch is clicked, and b() runs when its checked
        // state changes.
        vSwitch.setComptCheckedChangedListener(new VLoadingMoveBoolButton.OnComptCheckedChangedListener() {

            @Override
            public void a(boolean isChecked) {
                VLogUtils.d(TAG, getTitle() + " onPerformClickCheckedChanged isChecked=" + isChecked + ",mFrequentRefresh=" + k0);

                // When k0 is true, toggles are debounced. Each click clears every pending message
                // on refreshHandler and posts 1024 again 250 ms later; for example, three clicks
                // 100 ms apart produce one commit, 250 ms after the last.
                tempChecked = isChecked;
                if (k0) {
                    refreshHandler.removeCallbacksAndMessages(null);
                    refreshHandler.sendEmptyMessageDelayed(1024, 250);
                }
            }


            @Override
            public void b(View buttonView, boolean isChecked) {
                // When k0 is true, the debounced message commits instead, so this immediate path
                // is skipped.
                if (k0) {
                    return;
                }
                VLogUtils.d(TAG, "onCheckedChanged isChecked=" + isChecked + ",isChecked()="
                        + isChecked() + ",mTempItemClick=" + tempItemClick);

                onPerformCheckedChanged(buttonView, isChecked);
            }
        });
    }

    public boolean isChecked() {
        return mChecked;
    }

    @Override
    public void onBindViewHolder(@NonNull PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        // A VListContent row gets the full switch wiring; any other row view gets whole-row click
        // handling.
        if (holder.itemView instanceof VListContent) {
            initSwitchButton(holder.itemView);
        } else {
            // A served row has no toolkit switch: the whole row takes the click, and its switch is
            // kept in step in onClick.
            k1 = holder.itemView;
            tempItemClick = true;
        }
    }

    /**
     * Sets the wait listener in the switch's own callback form: told with the switch when a
     * toggle waits for the app to finish it (stopWaiting).
     */
    public void S1(VMoveBoolButton.o_2 listener) {
        // The switch may report either the loading wrapper or its inner button. A wrapper is
        // unwrapped through getMoveBoolButton, and a null listener clears the wait listener.
        setWaitListener(listener == null ? null : button -> listener.a(button instanceof VLoadingMoveBoolButton
                ? ((VLoadingMoveBoolButton) button).getMoveBoolButton() : (VMoveBoolButton) button));
    }

    @Override
    public void onDetached() {
        super.onDetached();
        if (loadingButton != null) {
            // Calls n() on the bound switch when the preference is detached.
            loadingButton.n();
        }
    }

    /**
     * The state word is announced first. In switch-driven mode, applyChecked commits or reverts
     * the switch. In row-click mode, setCheckedAlways writes the listener's verdict, and on
     * rejection it writes !isChecked so the stored state and the switch both return to the old
     * value.
     */
    protected void onPerformCheckedChanged(View buttonView, boolean isChecked) {
        VLogUtils.d(TAG, "onPerformCheckedChanged isChecked=" + isChecked);
        if (isChecked) {
            buttonView.announceForAccessibility(summaryOn);
        } else {
            buttonView.announceForAccessibility(summaryOff);
        }

        if (!tempItemClick) {
            applyChecked(isChecked);
            // The wait mode is recomputed only after an accepted change, since it depends on the
            // state just reached.
            resetNotWaitChange(isChecked);
        } else if (tempItemClick) {
            if (VLogUtils.sIsDebugOn) {
                VLogUtils.d(TAG, "onCheckedChanged callChangeListener");
            }
            if (callChangeListener(isChecked)) {
                setCheckedAlways(isChecked);
                resetNotWaitChange(isChecked);
            } else {
                setCheckedAlways(!isChecked);
            }
        }
    }

    @Override
    protected void onRestoreInstanceState(@Nullable Parcelable state) {
        // A null state or a state of another class, such as the bare super state saved for
        // persistent preferences, is passed to super unchanged.
        if (state == null || !state.getClass().equals(SavedState.class)) {
            // Didn't save state for us in onSaveInstanceState
            super.onRestoreInstanceState(state);
            return;
        }

        SavedState myState = (SavedState) state;
        super.onRestoreInstanceState(myState.getSuperState());
        // Goes through setChecked, so the restored value is also persisted and notified.
        setChecked(myState.checked);
    }

    public void applyChecked(boolean isChecked) {
        // Accepted: setChecked stores, persists and notifies. Rejected: the switch is flipped back
        // directly, without touching mChecked. P0() on super runs in both cases.
        if (callChangeListener(isChecked)) {
            setChecked(isChecked);
        } else {
            loadingButton.setCheckedDirectly(!isChecked);
        }
        super.P0();
    }

    @Override
    protected @Nullable
    Parcelable onSaveInstanceState() {
        final Parcelable superState = super.onSaveInstanceState();
        // A persistent preference recovers its value from storage, so no extra state is saved.
        if (isPersistent()) {
            return superState;
        }

        final SavedState myState = new SavedState(superState);
        myState.checked = isChecked();
        return myState;
    }

    /**
     * Two stages. First the base wait setup follows from whether a wait listener exists (the same
     * rule as initSwitchButton); then the wait type overrides the switch's not-wait flag for the
     * state just reached.
     */
    public void resetNotWaitChange(boolean isChecked) {
        if (getWaitListener() != null && loadingButton != null) {
            loadingButton.setCheckedCallBack(true);
            loadingButton.setNotWait(false);
            loadingButton.setOnWaitListener(getWaitListener());
        } else if (loadingButton != null) {
            loadingButton.setCheckedCallBack(false);
            loadingButton.setNotWait(true);
            loadingButton.setOnWaitListener(null);
        }
        VLogUtils.d(TAG, "resetNotWaitChange isChecked=" + isChecked + ",mWaitType=" + defaultState + ",mVLoadingMoveBoolButton=" + loadingButton);
        // Type 1 sets notWait = isChecked, so when checked, the next toggle (to off) applies at
        // once, and when unchecked, the next toggle (to on) waits. Type 0 is the reverse. Type 2
        // always waits. Any other type, including -1, never waits. For types other than 2,
        // isNotWait is only updated when a switch is bound.
        switch (getWaitType()) {
            default: {
                if (loadingButton != null) {
                    loadingButton.setNotWait(true);
                    isNotWait = true;
                }
            }
            break;

            case 1: {
                if (loadingButton != null) {
                    loadingButton.setNotWait(isChecked);
                    isNotWait = isChecked;
                }
            }
            break;

            case 0: {
                if (loadingButton != null) {
                    loadingButton.setNotWait(!isChecked);
                    isNotWait = !isChecked;
                }
            }
            break;

            case 2: {
                isNotWait = false;
                loadingButton.setNotWait(isNotWait);
            }
            break;
        }
    }

    @Override
    protected void onSetInitialValue(Object defaultValue) {
        // A null default becomes false. A persisted value takes precedence over the default.
        setChecked(getPersistedBoolean(defaultValue == null ? false : (Boolean) defaultValue));
    }

    /**
     * Sets the checked state and saves it.
     *
     * @param checked The checked state.
     */
    public void setChecked(boolean checked) {
        // Always persist/notify the first time; don't assume the field's default of false.
        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d(TAG, getTitle() + " setChecked checked=" + checked + ",mChecked=" + mChecked);
        }
        // Unchanged calls after the first do nothing. The first call always persists; for example,
        // setChecked(false) on a new instance persists false but notifies nobody.
        final boolean changed = mChecked != checked;
        if (changed || !checkedInitialized) {
            mChecked = checked;
            tempChecked = checked;
            checkedInitialized = true;

            // Persisted before listeners are notified.
            persistBoolean(checked);

            // Without animation, or without a bound switch, dependents are updated and the row is
            // rebound through notifyChanged. With animation and a switch, the switch is set
            // directly and the wait mode recomputed, with no notifyChanged.
            if (changed && !v4.SwitchAnimationUtils.isAnimationEnabled(v0) || (changed && loadingButton == null)) {
                if (VLogUtils.sIsDebugOn) {
                    VLogUtils.d(TAG, "setChecked notifyChanged");
                }
                notifyDependencyChange(shouldDisableDependents());
                notifyChanged();
            } else if (changed && v4.SwitchAnimationUtils.isAnimationEnabled(v0) && loadingButton != null) {
                if (VLogUtils.sIsDebugOn) {
                    VLogUtils.d(TAG, "setChecked VLoadingMoveBoolButton Anim");
                }

                notifyDependencyChange(shouldDisableDependents());
                loadingButton.setChecked(checked);
                resetNotWaitChange(checked);
            } else if (changed) {
                if (VLogUtils.sIsDebugOn) {
                    VLogUtils.d(TAG, "setChecked");
                }
                notifyDependencyChange(shouldDisableDependents());
                notifyChanged();
            }
        }
    }

    /**
     * Like setChecked, but bAnim forces the switch path. When bAnim is false, notification only
     * happens when tempItemClick is false and animation is disabled; otherwise the state is only
     * stored and persisted.
     */
    public void setCheckedAnimated(boolean checked, boolean bAnim) {
        VLogUtils.d(TAG, "setChecked checked=" + checked + ",mChecked=" + mChecked);
        final boolean changed = mChecked != checked;
        if (changed || !checkedInitialized) {
            mChecked = checked;
            tempChecked = checked;
            checkedInitialized = true;

            persistBoolean(checked);

            if (changed && !tempItemClick && !v4.SwitchAnimationUtils.isAnimationEnabled(v0) && !bAnim) {
                VLogUtils.d(TAG, "setChecked notifyChanged");
                notifyDependencyChange(shouldDisableDependents());
                notifyChanged();
            } else if (bAnim) {
                if (loadingButton != null) {
                    VLogUtils.d(TAG, "setChecked Anim");
                    loadingButton.setChecked(checked);
                    resetNotWaitChange(checked);
                } else {
                    VLogUtils.d(TAG, "setChecked Anim notify");
                    notifyChanged();
                }
                notifyDependencyChange(shouldDisableDependents());
            }
        }
    }

    /**
     * Has no change check: the value is always stored, persisted and notified.
     * onPerformCheckedChanged relies on this to force the old value back after a rejection.
     */
    protected void setCheckedAlways(boolean checked) {
        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d(TAG, "setCheckedAlways checked=" + checked + ",mChecked=" + mChecked);
        }
        final boolean changed = mChecked != checked;
        mChecked = checked;
        tempChecked = checked;
        checkedInitialized = true;

        persistBoolean(checked);

        // Rebinds when in switch-driven mode without animation, or when the state changed and no
        // switch is bound. Row-click mode with animation and a switch animates the switch instead;
        // every other case rebinds.
        if ((!tempItemClick && !v4.SwitchAnimationUtils.isAnimationEnabled(v0)) || (changed && loadingButton == null)) {
            if (VLogUtils.sIsDebugOn) {
                VLogUtils.d(TAG, "setCheckedAlways notifyChanged");
            }
            notifyDependencyChange(shouldDisableDependents());
            notifyChanged();
        } else if (tempItemClick && v4.SwitchAnimationUtils.isAnimationEnabled(v0) && loadingButton != null) {
            if (VLogUtils.sIsDebugOn) {
                VLogUtils.d(TAG, "setCheckedAlways VLoadingMoveBoolButton Anim");
            }
            notifyDependencyChange(shouldDisableDependents());
            loadingButton.setChecked(checked);
            resetNotWaitChange(checked);
        } else {
            notifyDependencyChange(shouldDisableDependents());
            notifyChanged();
        }
    }

    public void setDisableDependentsState(boolean inverted) {
        // Takes effect on the next shouldDisableDependents call; dependents are not notified here.
        this.inverted = inverted;
    }

    /**
     * The switch's flag changes immediately, and status is stored as the wait type (field and
     * tag). isNotWait is not updated here.
     */
    public void setNotWait(boolean isNotWaitType, int status) {
        if (loadingButton != null) {
            loadingButton.setNotWait(isNotWaitType);
        }
        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d(TAG, getTitle() + " setNotWait status=" + status);
        }
        setWaitType(status);
    }

    /**
     * The listener is stored in three places: the field, B and the itemView tag. With a bound
     * switch the wait mode is reconfigured now; otherwise initSwitchButton applies it at the next
     * bind.
     */
    public void setWaitListener(VMoveBoolButton.OnWaitListener listener) {
        waitListener = listener;
        B = listener;
        VViewUtils.setTag(itemView, R.id.torviria_switch_waitlistener_rom14, listener);
        if (waitListener != null && loadingButton != null) {
            loadingButton.setCheckedCallBack(true);
            loadingButton.setNotWait(false);
            loadingButton.setOnWaitListener(waitListener);

            resetNotWaitChange(isChecked());
        } else if (loadingButton != null) {
            loadingButton.setCheckedCallBack(false);
            loadingButton.setNotWait(true);
            loadingButton.setOnWaitListener(null);
        }
    }

    /**
     * Sets the summary to be shown when the preference is off.
     *
     * @param summary The summary to be shown when the preference is off.
     */
    public void setSummaryOff(@Nullable CharSequence summary) {

        summaryOff2 = summary;
        // A rebind is only needed when the off summary is the one currently shown.
        if (!isChecked()) {
            notifyChanged();
        }
    }

    /**
     * Sets the summary to be shown when the preference is on.
     *
     * @param summary The summary to be shown when the preference is on.
     */
    public void setSummaryOn(@Nullable CharSequence summary) {
        summaryOn2 = summary;
        // A rebind is only needed when the on summary is the one currently shown.
        if (isChecked()) {
            notifyChanged();
        }
    }

    public void setWaitType(int type) {
        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d(TAG, getTitle() + " setWaitType type=" + type + ",mListContent=" + k);
        }

        // The switch is not reconfigured here; the type takes effect at the next
        // resetNotWaitChange.
        defaultState = type;
        VViewUtils.setTag(itemView, R.id.torviria_switch_waittype_rom14, type);
    }

    /**
     * Calls q() on the switch only when m() returns false. Exceptions are logged and swallowed.
     */
    public void startLoading() {
        if (loadingButton != null) {
            if (!loadingButton.m()) {
                try {
                    loadingButton.q();
                } catch (Exception e) {
                    VLogUtils.e(TAG, "startLoading error:" + e);
                }
            }
        }
    }

    public void stopWaiting(boolean isChecked) {
        stopWaitingWithType(isChecked, -1);
    }

    /**
     * The app's answer to a pending toggle. It calls g() when m() is true and sets the switch.
     * Type 2 keeps the switch waiting, while other types release it; the type itself is stored
     * back unchanged.
     */
    public void stopWaitingWithType(boolean isChecked, int defaultStatus) {
        VLogUtils.d(TAG, "stopWaiting isChecked=" + isChecked + ",mWaitType=" + getWaitType());
        if (loadingButton != null) {
            if (loadingButton.m()) {
                VLogUtils.d(TAG, "stopWaiting endLoading");
                loadingButton.g();
            }

            loadingButton.setChecked(isChecked);
        }

        if (getWaitType() == 2) {
            setNotWait(false, getWaitType());
        } else {
            setNotWait(true, getWaitType());
        }
        // Persists the final state and, if it changed, animates and recomputes the wait mode. For
        // example, with type 0, stopWaiting(true) after a pending toggle to on leaves the next
        // toggle to off waiting.
        setCheckedAnimated(isChecked, true);
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    protected void syncSummaryView(View view) {
        // Priority: the state-specific summary if non-empty, then the general summary, otherwise
        // the view is hidden. For example, checked with an empty summaryOn2 and summary "Auto"
        // shows "Auto".
        if (!(view instanceof TextView)) {
            return;
        }

        TextView summaryView = (TextView) view;

        boolean useDefaultSummary = true;
        if (mChecked && !TextUtils.isEmpty(summaryOn2)) {
            summaryView.setText(summaryOn2);
            useDefaultSummary = false;
        } else if (!mChecked && !TextUtils.isEmpty(summaryOff2)) {
            summaryView.setText(summaryOff2);
            useDefaultSummary = false;
        }

        if (useDefaultSummary) {
            final CharSequence summary = getSummary();
            if (!TextUtils.isEmpty(summary)) {
                summaryView.setText(summary);
                useDefaultSummary = false;
            }
        }

        final int newVisibility = useDefaultSummary ? View.GONE : View.VISIBLE;
        // Visibility is only set when it differs from the current value.
        if (newVisibility != summaryView.getVisibility()) {
            summaryView.setVisibility(newVisibility);
        }
    }

    protected void syncSummaryView(@NonNull PreferenceViewHolder holder) {
        // A missing or non-TextView summary view leaves nothing changed.
        final View summaryView = holder.findViewById(android.R.id.summary);
        syncSummaryView(summaryView);
    }

    @Override
    protected void t(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // After super's setup, the platform's accessibility on/off status strings are resolved by
        // name from the "android" package. They become summaryOn and summaryOff for announcements
        // and state descriptions.
        super.t(context, attrs, defStyleAttr, defStyleRes);
        summaryOn = VResUtils.getString(context, VGlobalThemeUtils.getGlobalIdentifier(v0, "accessibility_shortcut_menu_item_status_on", "string", "android"));
        summaryOff = VResUtils.getString(context, VGlobalThemeUtils.getGlobalIdentifier(v0, "accessibility_shortcut_menu_item_status_off", "string", "android"));

        if (!VReflectionUtils.isOverSeas()) {
            // setCompatible is a static call, so it affects every VLoadingMoveBoolButton, not just
            // this preference's switch.
            VLoadingMoveBoolButton.setCompatible(true);
        }
        enabledFlag = true;
    }

    @Override
    public boolean shouldDisableDependents() {
        // For example, with inverted false and the preference unchecked, shouldDisable is true and
        // dependents are disabled. Super can disable them as well.
        boolean shouldDisable = inverted ? mChecked : !mChecked;
        return shouldDisable || super.shouldDisableDependents();
    }

    @Override
    protected void onChanged() {
        super.onChanged();
        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d(TAG, getTitle() + " ContentObserver onChange ");
        }

        // Runs only once a row has been bound to k. B1() is run on k's message queue.
        if (k != null) {
            // Refresh the state after a 500 ms delay
            k.postDelayed(new Runnable() {
                @Override
                public void run() {
                    B1();
                }
            }, 500);
        }
    }

    /**
     * Adds the checked flag to the saved state, written as an int of 1 or 0 after super's fields
     * and read back in the same order.
     */
    static class SavedState extends BaseSavedState {
        boolean checked;

        SavedState(Parcel source) {
            super(source);
            checked = source.readInt() == 1;
        }

        SavedState(Parcelable superState) {
            super(superState);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(checked ? 1 : 0);
        }

        /**
         * Creator that Parcelable requires to rebuild SavedState from a parcel.
         */
        public static final Parcelable.Creator<SavedState> CREATOR =
                new Parcelable.Creator<SavedState>() {
                    @Override
                    public SavedState createFromParcel(Parcel in) {
                        return new SavedState(in);
                    }

                    @Override
                    public SavedState[] newArray(int size) {
                        return new SavedState[size];
                    }
                };
    }
}
