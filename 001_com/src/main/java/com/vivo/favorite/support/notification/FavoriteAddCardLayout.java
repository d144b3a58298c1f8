/*
 * Shows a floating card that offers to save captured content as a favorite, either as a recognized
 * link or as plain text. The constructor inflates the layout, styles and wires the buttons,
 * installs an outside-touch dismiss, and binds a helper service. Callers then pass a Favorite to
 * updateUrlFavorite or updateTextFavorite, which choose between the link panel and the text panel
 * and fill them in. Each save button hands the favorite to NotificationWindowManager and asks it
 * to remove the card. Attaching to a window registers key handling and a screen-off receiver.
 * Detaching releases them, runs any deferred snapshot work, and unbinds the service.
 */
package com.vivo.favorite.support.notification;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Size;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.contentcatcher.server.IContentCatcherListener;
import com.vivo.favorite.datapersistence.model.Favorite;
import com.vivo.favorite.manager.GlideManager;
import com.vivo.favorite.manager.KeyEventManager;
import com.vivo.favorite.manager.SpecialTreatmentServiceManager;
import com.vivo.favorite.model.NailEntity;
import com.vivo.favorite.sdk.rx.RxBus;
import com.vivo.favorite.support.R;
import com.vivo.favorite.widget.RoundCornerImageView;

import app.catcher.ContentCatcherManager;

import app.favorite.data.FavoriteEntityMapper;

import app.favorite.report.CommonCollectData;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import app.util.CommonUtils;
import app.util.FavoriteLog;
import app.util.FavoriteSwitchPrefsUtil;
import app.util.FileUtils2;
import app.util.FontWeightUtil;
import app.util.HttpUtils;
import app.util.MetaDataUtils;
import app.util.PlatformUtils;
import app.util.ResourceHelper;
import app.util.FeatureUtils;
import app.util.ThemeUtils;

import androidx.core.content.ContextCompat;

/**
 * One inflated layout holds two alternative panels: the link card (cardView) and the text card
 * (textFavoriteCard). The update methods and the two switch links toggle their visibility so that
 * one is shown in place of the other.
 */
public class FavoriteAddCardLayout extends RelativeLayout {

    /**
     * Only the static getter and setter below touch this flag; no instance code reads it.
     */
    private static boolean staticFlag;
    private TextView favoriteButton;
    private TextView titleText;
    private TextView detectText;
    private View textFavoriteCard;
    private View cardView;
    private TextView nailButton;
    private TextView favoriteAddButton;
    private TextView favoriteSpeakButton;
    private TextView detectLink;

    /**
     * Set by updateTextFavorite the first time it runs, and replaced by updateToFavoriteText; the
     * text save button reads it on click.
     */
    private Favorite textFavorite;
    /**
     * Set by updateUrlFavorite; the add, speak and snapshot click handlers dereference it, so they
     * assume it was set before any click.
     */
    private Favorite urlFavorite;
    private Context context;
    private KeyEventManager keyEventManager;
    /**
     * Makes the snapshot-dialog exposure report in updateUrlFavorite fire at most once per card
     * instance.
     */
    private boolean nailDialogShown = false;
    /**
     * Holds snapshot work queued by the snapshot button; onDetachedFromWindow runs it, and the
     * runnable clears this field itself.
     */
    private Runnable pendingRunnable = null;
    /**
     * Compared in onConfigurationChanged to detect a fold change; re-read on each attach so the
     * comparison starts from the state at attach time.
     */
    private boolean lastFoldState = FeatureUtils.isFolded();
    /**
     * Dismisses the card when the screen turns off; registered on attach and unregistered on
     * detach through the flag below.
     */
    private final BroadcastReceiver screenOffReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                NotificationWindowManager.getInstance().removeFavoriteAddCard();
            }
        }
    };
    /**
     * Guards register and unregister so a repeated attach or detach never registers the receiver
     * twice or unregisters it when it is not registered.
     */
    private boolean receiverRegistered;
    /**
     * These four values are read once in the constructor and never recomputed; the handleSpeakBtn*
     * methods use them to compute free horizontal space in pixels.
     */
    private final int screenWidth;
    private final int btnMargin;
    private final int outerMargin;
    private final int btnMarginTop;

    public FavoriteAddCardLayout(Context context) {
        this(context, null);
    }

    public FavoriteAddCardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        screenWidth = FeatureUtils.getScreenWidth(context);
        btnMargin = ResourceHelper.getDimenPixelSize(R.dimen.favorite_card_btn_margin_start_end);
        outerMargin = ResourceHelper.getDimenPixelSize(R.dimen.favorite_card_out_margin);
        btnMarginTop = ResourceHelper.getDimenPixelSize(R.dimen.favorite_card_btn_margin_top);
        FavoriteLog.debug("FavoriteAddCardLayout", "FavoriteAddCardLayout: create favorite card");
        // The context must be stored before initViews, which inflates the layout with it and uses
        // it in the click handlers.
        this.context = context;
        initViews();
        // A touch outside the card's on-screen bounds removes the card and consumes the event;
        // touches inside return false so the child views still handle them.
        setOnTouchListener(new OnTouchListener() {
            @Override
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View view, MotionEvent event) {
                boolean touchInside = isTouchInside(view, event);
                if (!touchInside) {
                    NotificationWindowManager.getInstance().removeFavoriteAddCard();
                    return true;
                }
                return false;
            }
        });
        // Paired with unbindService in onDetachedFromWindow; the application context is used for
        // both calls.
        if (this.context != null) {
            SpecialTreatmentServiceManager.getInstance(this.context.getApplicationContext()).bindService();
        }
    }

    public static boolean getStaticFlag() {
        return staticFlag;
    }

    /**
     * Returns true when the text layout should be used instead of the link card. This happens when
     * there is no favorite or URL, or when the double-finger switch is off and the type is 0. For
     * example, type 0 with a URL and the switch off gives true, while type 11 in the same state
     * gives false.
     */
    public static boolean isFavoriteShowTextLayout(Favorite favorite) {
        if (favorite == null || favorite.getUrl() == null) {
            FavoriteLog.debug("FavoriteAddCardLayout", "isFavoriteShowTextLayout favorite url = null");
            return true;
        }
        final boolean isFavoriteShow = FavoriteSwitchPrefsUtil.isDoubleFingerOpen();
        if (!isFavoriteShow && favorite.getType() == 0) {
            FavoriteLog.debug("FavoriteAddCardLayout", "isFavoriteShowTextLayout doubleFinger is close");
            return true;
        }
        return false;
    }

    public static void setStaticFlag(boolean b) {
        staticFlag = b;
    }

    // 仅更新收藏卡片的文本信息
    private void onlyUpdateFavoriteText(Favorite favorite) {
        if (favorite == null) {
            return;
        }
        // This looks up R.id.text, the link card's title, not the titleText field, which points to
        // text_favorite_title.
        TextView titleText = findViewById(R.id.text);
        FontWeightUtil.setFontWeight(titleText, "VIVO_65");

        if (titleText != null && titleText.getText() != null) {
            String curTitle = titleText.getText().toString();
            if (!TextUtils.isEmpty(curTitle) && !HttpUtils.isHttpUrl(curTitle)) {
                return;
            }
            if (HttpUtils.isHttpUrl(favorite.getTitle())) {
                return;
            }
        }

        FavoriteLog.debug("FavoriteAddCardLayout", "call [onlyUpdateFavoriteText] update success: " + favorite.getTitle());
        if (titleText != null) {
            FontWeightUtil.setFontWeight(titleText, "VIVO_65");
            titleText.setText(favorite.getTitle());
        }
    }

    private void unregisterScreenReceiver() {
        if (receiverRegistered) {
            context.unregisterReceiver(screenOffReceiver);
            receiverRegistered = false;
        }
    }

    /**
     * Removes every "\n\n" pair and every literal "null" substring, so the input must be non-null.
     * For example, "a\n\n\nb" becomes "a\nb", because only the first two newlines form a match.
     */
    private String cleanText(String originText) {
        return originText.replaceAll("\n\n", "")
                .replaceAll("null", "");
    }

    /**
     * Returns true only when the content catcher supports screenshots and addRectCatcher accepts
     * the request. In that case the callback posts the entity later. Otherwise the caller must
     * post the entity itself, without a screenshot.
     */
    private boolean startNailCatcher(NailEntity entity) {
        if (context == null) {
            return false;
        }
        int displayId = FeatureUtils.getFocusedDisplayId(context);
        // These locals shadow the screenWidth field and give the full size of the focused display,
        // so the captured rect covers that whole display.
        int screenWidth = FeatureUtils.getScreenWidthByDisplayId(displayId);
        int screenHeight = FeatureUtils.getScreenHeightByDisplayId(displayId);

        final File file = FileUtils2.getPictureFile(context, "nail.jpg");
        if (file == null) {
            return false;
        }
        final String path = file.getAbsolutePath();
        if (MetaDataUtils.isContentCatcherSupportScreenshot()) {
            return ContentCatcherManager.getInstance().addRectCatcher(new Rect(0, 0, screenWidth, screenHeight),
                    displayId, path, new IContentCatcherListener.Stub() {
                        @Override
                        public void onCallback(Bundle bundle) throws RemoteException {
                            // The screenshot path is attached only when the catcher reports
                            // success and the saved image decodes to a positive width and height.
                            // The entity is posted in every case, with or without a screenshot.
                            boolean isSuccess = bundle.getBoolean("isSuccess", false);
                            if (isSuccess) {
                                Size imageSize = FileUtils2.getImageSize(path);
                                if (imageSize.getWidth() > 0 && imageSize.getHeight() > 0) {
                                    entity.setScreenPath(path);
                                }
                            }
                            RxBus.getInstance().post(entity, "com.vivo.favorite:nail");
                        }
                    });
        }
        return false;
    }

    private void setupAddButton() {
        if (favoriteAddButton != null) {
            // The add and speak handlers differ only in the boolean passed to
            // saveFavoriteWithNotification and the string reported. Both save urlFavorite and then
            // remove the card.
            favoriteAddButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    FavoriteLog.debug("FavoriteAddCardLayout", "onClick: add favorite");
                    NotificationWindowManager.getInstance().saveFavoriteWithNotification(urlFavorite, false);
                    CommonCollectData.reportPageEvent(context.getResources().getString(R.string.add_favorite_button), "jc");
                    NotificationWindowManager.getInstance().removeFavoriteAddCard();
                }
            });
        }
    }

    private void setupSpeakButton() {
        if (favoriteSpeakButton != null) {
            favoriteSpeakButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    FavoriteLog.debug("FavoriteAddCardLayout", "onClick: add favorite");
                    NotificationWindowManager.getInstance().saveFavoriteWithNotification(urlFavorite, true);
                    CommonCollectData.reportPageEvent(context.getResources().getString(R.string.favorite_and_speak), "jc");
                    NotificationWindowManager.getInstance().removeFavoriteAddCard();
                }
            });
        }
    }

    private void setupNailButton() {
        if (nailButton != null) {
            nailButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 卡片移除（onDetachedFromWindow）时再执行快照识别
                    pendingRunnable = new Runnable() {
                        @Override
                        public void run() {
                            urlFavorite.setUrl(HttpUtils.decodeUrl(urlFavorite.getPackageName(), urlFavorite.getUrl()));
                            NailEntity nailEntity = FavoriteEntityMapper.toNailEntity(urlFavorite);
                            if (!startNailCatcher(nailEntity)) {
                                RxBus.getInstance().post(nailEntity, "com.vivo.favorite:nail");
                            }
                            // Clearing the field keeps a later detach from running the snapshot
                            // work again.
                            pendingRunnable = null;
                        }
                    };
                    NotificationWindowManager.getInstance().removeFavoriteAddCard();
                    CommonCollectData.reportPageEvent(context.getResources().getString(R.string.favorite_type_nail), "jc");
                    CommonCollectData.reportFavoriteAction("0", context.getString(R.string.nail_dialog_content),
                            context.getString(R.string.nail_dialog_content));
                }
            });
        }
    }

    /**
     * Applies the rules to nailButton whatever params are passed: it moves below the given view,
     * aligns to the parent start, and drops any left margin so it lines up with the first column.
     */
    private void layoutBelow(final RelativeLayout.LayoutParams layoutParam, int id) {
        layoutParam.addRule(RelativeLayout.BELOW, id);
        // 保持基线居左
        layoutParam.addRule(RelativeLayout.ALIGN_PARENT_START);
        layoutParam.topMargin = btnMarginTop;
        layoutParam.leftMargin = 0;
        nailButton.setLayoutParams(layoutParam);
    }

    private void setupTextButton() {
        if (favoriteButton != null) {
            favoriteButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    String text;
                    // When the title is empty, the summary is used instead and must then be
                    // non-null for cleanText. For example, summary "Hi\n\nnull there" becomes the
                    // title "Hi there", because removing "\n\n" gives "Hinull there" and removing
                    // "null" gives "Hi there".
                    if (TextUtils.isEmpty(textFavorite.getTitle())) {
                        text = cleanText(textFavorite.getSummary());
                    } else {
                        text = cleanText(textFavorite.getTitle());
                    }
                    textFavorite.setTitle(text);
                    // The summary itself only loses literal "null" substrings; its newlines are
                    // kept.
                    if (textFavorite.getSummary() != null) {
                        textFavorite.setSummary(textFavorite.getSummary().replaceAll("null", ""));
                    }
                    NotificationWindowManager.getInstance().saveFavoriteWithNotification(textFavorite, false);
                    NotificationWindowManager.getInstance().removeFavoriteAddCard();
                    CommonCollectData.reportPageEvent(context.getResources().getString(R.string.add_favorite_button), "jc");
                }
            });
        }
    }

    private void reportAddEvent(Favorite favorite) {
        // The "url" entry and the second event are added only for classification 0; other
        // classifications send the first event without a URL.
        HashMap<String, String> map = new HashMap<>();
        map.put("ttl", favorite.getTitle());
        map.put("tags", favorite.getLabel());
        map.put("src", favorite.getPackageName());
        map.put("clt_type", CommonCollectData.getFavoriteType(FavoriteEntityMapper.toFavoriteEntity(favorite)));
        if (favorite.getClassification() == 0) {
            map.put("url", favorite.getUrl());
        }
        CommonCollectData.reportPageEvent(ResourceHelper.getString(R.string.buried_add_favorite_button), "jc", map);
        if (favorite.getClassification() == 0) {
            CommonCollectData.reportPageEvent(ResourceHelper.getString(R.string.buried_favorite_and_speak), "jc", map);
        }
    }

    @SuppressLint("SetTextI18n")
    private void updateToFavoriteText(Favorite favorite) {
        FavoriteLog.debug("FavoriteAddCardLayout", "call [updateToFavoriteText] favorite = " + favorite.toString());
        textFavorite = favorite;
        if (!TextUtils.isEmpty(titleText.getText().toString().trim())) {
            FavoriteLog.warn("FavoriteAddCardLayout", "no need to update");
            return;
        }
        String summary = favorite.getSummary();
        if (summary != null) {
            summary = summary.replaceAll("\t", "");
            summary = summary.replaceAll("null", "");
            // 开头或结尾有换行时，去除全部换行
            if (summary.startsWith("\n") || summary.endsWith("\n")) {
                summary = summary.replace("\n", "");
            }
        }
        TextView textTip = findViewById(R.id.text_tip);
        textTip.setText(getResources().getString(R.string.favorite_type_text));
        FontWeightUtil.setFontWeight(titleText, "VIVO_55");
        titleText.setText(summary);
    }

    /**
     * Does nothing when urlFavorite is null. The event carries the creation time as the id and the
     * favorite's type mapped to a collection way.
     */
    private void reportFavoriteEvent(String customTitle) {
        Map<String, String> map = new HashMap<>();
        if (urlFavorite != null) {
            map.put("atc_id", String.valueOf(urlFavorite.getCreateTime()));
            map.put("ttl", urlFavorite.getTitle());
            map.put("src", urlFavorite.getPackageName());
            //记录令其收藏的方式
            map.put("way", CommonCollectData.getWayByType(urlFavorite.getType()));
            CommonCollectData.reportPageEventOverseas(customTitle, "pi", map);
        }
    }

    private void adaptBtnPosition() {
        // When folded, the layout keeps its default positions with the fold-specific max widths
        // set in initViews.
        if (FeatureUtils.isFolded()) {
            FavoriteLog.warn("FavoriteAddCardLayout", "adaptBtnPosition: current is first fold screen");
            return;
        }
        // Posting to the button's queue defers the work until after a layout pass, so
        // getMeasuredWidth returns real sizes instead of zero.
        favoriteAddButton.post(new Runnable() {
            @Override
            public void run() {
                float nailWidth = nailButton.getPaint().measureText(ResourceHelper.getString(R.string.favorite_type_nail));
                FavoriteLog.debug("FavoriteAddCardLayout", "adaptBtnPosition: nailWidth = " + nailWidth);
                final RelativeLayout.LayoutParams lpNail = (RelativeLayout.LayoutParams) nailButton.getLayoutParams();
                if (favoriteSpeakButton.getVisibility() == VISIBLE) {
                    final String currentLanguage = Locale.getDefault().getLanguage();
                    final String currentCountry = Locale.getDefault().getCountry();
                    // 中文语言中再判断是否为中国台湾
                    final boolean isChinese = Locale.CHINESE.toString().equalsIgnoreCase(currentLanguage)
                            && Locale.TAIWAN.getCountry().equalsIgnoreCase(currentCountry);
                    if (isChinese) {
                        // 中国台湾时，先测量文字的最大长度，再计算宽度是否大于屏幕宽度，并布局
                        handleSpeakBtnVisibleZhTw(lpNail, nailWidth);
                    } else {
                        // 其他语言，直接布局
                        handleSpeakBtnVisibleNotZhTw(lpNail, nailWidth);
                    }
                } else {
                    // 只展示“添加收藏”按钮的场景
                    handleSpeakBtnGone(lpNail, nailWidth);
                }
            }
        });
    }

    private void handleSpeakBtnGone(LayoutParams lpNail, float nailWidth) {
        int btnWidth = favoriteAddButton.getMeasuredWidth();
        // For example, with screenWidth 1080, an add button 300 wide, btnMargin 40 and outerMargin
        // 60, freeSpace is 680. A snapshot label 700 wide then moves below the add button, while
        // one 600 wide sits at its end.
        int freeSpace = screenWidth - btnWidth - btnMargin - outerMargin;
        FavoriteLog.debug("FavoriteAddCardLayout", "handleSpeakBtnGone: freeSpace = " + freeSpace);
        // nailWidth大于剩余空间，将“识别快照”按钮放置到“添加收藏”按钮下方
        if (nailWidth > freeSpace) {
            layoutBelow(lpNail, R.id.favorite_add);
        } else {
            lpNail.addRule(END_OF, R.id.favorite_add);
        }
    }

    private void handleSpeakBtnVisibleNotZhTw(LayoutParams lpNail, float nailWidth) {
        // 剩余空间不足时，将“识别快照”按钮放置到“收藏并朗读”按钮下方
        int btnWidth = favoriteSpeakButton.getMeasuredWidth() + favoriteAddButton.getMeasuredWidth();
        // Two buttons use two margins. For example, speak 350 plus add 300 gives 1080 − 650 − 80 −
        // 60 = 290, so a snapshot label 250 wide stays on the row and one 300 wide moves below the
        // speak button.
        int freeSpace = screenWidth - btnWidth - 2 * btnMargin - outerMargin;
        FavoriteLog.debug("FavoriteAddCardLayout", "handleSpeakBtnVisibleNotZhTw: freeSpace = " + freeSpace);
        if (nailWidth > freeSpace) {
            layoutBelow(lpNail, R.id.favorite_speak);
        } else {
            lpNail.addRule(END_OF, R.id.favorite_add);
        }
    }

    private void handleSpeakBtnVisibleZhTw(LayoutParams lpNail, float nailWidth) {
        // The add label is measured with the snapshot button's paint, so the measurement assumes
        // both buttons use the same text style.
        float favoriteWidth = nailButton.getPaint().measureText(ResourceHelper.getString(R.string.add_favorite_button));
        FavoriteLog.debug("FavoriteAddCardLayout", "handleSpeakBtnVisibleZhTw: addFavoriteWidth = " + favoriteWidth);
        final RelativeLayout.LayoutParams lpFavorite =
                (RelativeLayout.LayoutParams) favoriteAddButton.getLayoutParams();

        int speakButtonWidth = favoriteSpeakButton.getMeasuredWidth();
        int freeSpaceFavorite = screenWidth - speakButtonWidth - btnMargin - outerMargin;
        FavoriteLog.debug("FavoriteAddCardLayout", "handleSpeakBtnVisibleZhTw: freeSpaceFavorite = " + freeSpaceFavorite);
        // If the add label does not fit beside the speak button, the buttons stack into three
        // rows: speak, then add, then snapshot. Otherwise the same two-button check as the general
        // branch is applied.
        if (favoriteWidth > freeSpaceFavorite) {
            lpFavorite.addRule(BELOW, R.id.favorite_speak);
            // 保持基线居左
            lpFavorite.addRule(ALIGN_PARENT_START);
            lpFavorite.topMargin = btnMarginTop;
            favoriteAddButton.setLayoutParams(lpFavorite);
            layoutBelow(lpNail, R.id.favorite_add);
        } else {
            int btnWidth = favoriteSpeakButton.getMeasuredWidth() + favoriteAddButton.getMeasuredWidth();
            int freeSpaceNail = screenWidth - btnWidth - 2 * btnMargin - outerMargin;
            FavoriteLog.debug("FavoriteAddCardLayout", "handleSpeakBtnVisibleZhTw: freeSpaceNail = " + freeSpaceNail);
            if (nailWidth > freeSpaceNail) {
                layoutBelow(lpNail, R.id.favorite_speak);
            } else {
                lpNail.addRule(END_OF, R.id.favorite_add);
            }
        }
    }

    /**
     * The view's left and top come from getLocationOnScreen and are compared with the event's
     * getRawX and getRawY. All four edges count as inside.
     */
    private boolean isTouchInside(View favoriteAddCardLayout, MotionEvent event) {
        int[] location = new int[2];
        favoriteAddCardLayout.getLocationOnScreen(location);
        int viewLeft = location[0];
        int viewTop = location[1];
        // Right and bottom are computed from width and height, so a zero-size view matches only
        // its exact top-left point.
        int viewRight = viewLeft + favoriteAddCardLayout.getWidth();
        int viewBottom = viewTop + favoriteAddCardLayout.getHeight();

        float touchX = event.getRawX();
        float touchY = event.getRawY();
        return touchX >= viewLeft && touchX <= viewRight && touchY >= viewTop && touchY <= viewBottom;
    }

    private void initViews() {
        // Inflates directly into this layout, so all the findViewById calls below search this
        // card's own children.
        LayoutInflater.from(context).inflate(R.layout.add_favourite_card, this);
        ThemeUtils.setElevatedCard(this);
        textFavoriteCard = findViewById(R.id.card_favorite_text);
        cardView = findViewById(R.id.card);
        titleText = findViewById(R.id.text_favorite_title);
        favoriteButton = findViewById(R.id.text_favorite_button);
        detectText = findViewById(R.id.detect_text);
        nailButton = findViewById(R.id.nail_add);
        favoriteAddButton = findViewById(R.id.favorite_add);
        favoriteSpeakButton = findViewById(R.id.favorite_speak);
        detectLink = findViewById(R.id.detect_link);
        // Folded screens get fold-specific caps. Unfolded screens cap both buttons at one shared
        // width unless the language is Chinese, in which case the layout's own widths are kept.
        if (FeatureUtils.isFolded()) {
            favoriteSpeakButton.setMaxWidth(ResourceHelper.getDimenPixelSize(R.dimen.add_favorite_card_btn_max_speak_fold));
            favoriteAddButton.setMaxWidth(ResourceHelper.getDimenPixelSize(R.dimen.add_favorite_card_btn_max_nail_fold));
        } else {
            final String currentLanguage = Locale.getDefault().getLanguage();
            final boolean isChinese = Locale.CHINESE.toString().equalsIgnoreCase(currentLanguage);
            if (!isChinese) {
                favoriteSpeakButton.setMaxWidth(
                        ResourceHelper.getDimenPixelSize(R.dimen.add_favorite_card_btn_max_width));
                favoriteAddButton.setMaxWidth(
                        ResourceHelper.getDimenPixelSize(R.dimen.add_favorite_card_btn_max_width));
            }
        }

        // Explicit text and background colors are used only when system color mode is on and the
        // OS version check passes. Otherwise only the text colors change, taken from the theme's
        // primary color.
        if (ThemeUtils.isSystemColorModeEnabled() && CommonUtils.isVRomVersion14OrLater()) {
            int textColor;
            int backgroundColor;
            if (CommonUtils.isNightModeUsed()) {
                textColor = ThemeUtils.getPrimaryColorByLevel(2);
                backgroundColor = ThemeUtils.getNeutralColor(1);
            } else {
                textColor = ThemeUtils.getPrimaryColorByLevel(3);
                backgroundColor = Color.WHITE;
            }
            favoriteButton.setTextColor(textColor);
            nailButton.setTextColor(textColor);
            favoriteAddButton.setTextColor(textColor);
            favoriteSpeakButton.setTextColor(textColor);
            textFavoriteCard.setBackgroundColor(backgroundColor);
            cardView.setBackgroundColor(backgroundColor);
        } else {
            ThemeUtils.setPrimaryTextColor(favoriteButton);
            ThemeUtils.setPrimaryTextColor(nailButton);
            ThemeUtils.setPrimaryTextColor(favoriteAddButton);
            ThemeUtils.setPrimaryTextColor(favoriteSpeakButton);
        }
        // Listeners are attached last, after every view reference above has been resolved.
        setupAddButton();
        setupNailButton();
        setupSpeakButton();
        setupTextButton();
    }

    public void updateTextFavorite(Favorite favorite) {
        // Only the first favorite passed is kept. Later calls still use that first one for
        // display, but reportAddEvent below receives the new argument.
        if (textFavorite == null) {
            textFavorite = favorite;
        }
        FavoriteLog.debug("FavoriteAddCardLayout", "updateTextFavorite: text favorite = " + textFavorite);
        if (textFavoriteCard != null) {
            textFavoriteCard.setVisibility(View.GONE);
        }
        // Any type other than 0 or 11 leaves the text card hidden and skips the rest.
        if (textFavorite.getType() != 0
                && textFavorite.getType() != 11) {
            return;
        }
        // While the link card is visible, the text card stays hidden and nothing is reported. The
        // text panel is filled only when the link card is not showing.
        if (cardView.getVisibility() == View.VISIBLE) {
            if (textFavoriteCard != null) {
                textFavoriteCard.setVisibility(View.GONE);
            }
        } else {
            if (textFavoriteCard != null) {
                textFavoriteCard.setVisibility(View.VISIBLE);
            }
            cardView.setVisibility(View.GONE);
            updateToFavoriteText(textFavorite);
            reportAddEvent(favorite);
        }
        // The switch-to-text control appears only when there is a summary to show.
        if (TextUtils.isEmpty(textFavorite.getSummary())) {
            return;
        }
        detectText.setVisibility(VISIBLE);
        detectText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                cardView.setVisibility(View.GONE);
                textFavoriteCard.setVisibility(View.VISIBLE);
                updateToFavoriteText(textFavorite);
                reportFavoriteEvent(getResources().getString(R.string.favorite_type_text));
            }
        });
    }

    /**
     * 显示URL识别链接卡片
     *
     * @param favorite 包含相关属性
     */
    @SuppressLint("SetTextI18n")
    public void updateUrlFavorite(Favorite favorite) {
        // The field is assigned before any early return, so the click handlers always see the
        // latest favorite.
        urlFavorite = favorite;
        FavoriteLog.debug("FavoriteAddCardLayout", "updateUrlFavorite: url favorite = " + urlFavorite.toString());
        // An update-only favorite refreshes the link title and skips every visibility and layout
        // change below.
        if (favorite.isForUpdate()) {
            onlyUpdateFavoriteText(favorite);
            return;
        }
        if (isFavoriteShowTextLayout(favorite)) {
            cardView.setVisibility(GONE);
            FavoriteLog.debug("FavoriteAddCardLayout", "updateUrlFavorite, isFavoriteShowTextLayout is true!");
            return;
        }
        textFavoriteCard.setVisibility(GONE);
        cardView.setVisibility(View.VISIBLE);
        // A type 0 favorite with classification 2 hides the link card again right after it is made
        // visible.
        if (favorite.getType() == 0) {
            if (favorite.getClassification() == 2) {
                cardView.setVisibility(View.GONE);
            }
        }
        // The snapshot button shows only when its switch is on and the platform is not an overseas
        // build.
        if (FavoriteSwitchPrefsUtil.isNailEnabled() && !PlatformUtils.isOverseas()) {
            nailButton.setVisibility(VISIBLE);
        } else {
            nailButton.setVisibility(GONE);
        }
        // Classification 6 drops the speak button and uses the video label. adaptBtnPosition then
        // sees the speak button as gone and uses the single-button layout.
        if (favorite.getClassification() == 6) {
            favoriteSpeakButton.setVisibility(GONE);
        } else {
            favoriteSpeakButton.setVisibility(VISIBLE);
        }
        adaptBtnPosition();

        TextView cardTip = findViewById(R.id.card_tip);
        if (favorite.getClassification() == 6) {
            cardTip.setText(getResources().getString(R.string.favorite_type_video));
        } else {
            cardTip.setText(getResources().getString(R.string.identify_link));
        }
        TextView textTip = findViewById(R.id.text_tip);
        textTip.setText(getResources().getString(R.string.favorite_type_text));
        TextView detectLink = findViewById(R.id.detect_link);
        // The literal string "null" is treated the same as a missing URL. The add event is
        // reported only when a usable link exists.
        if (favorite.getUrl() != null && !"null".equals(favorite.getUrl())) {
            detectLink.setVisibility(VISIBLE);
            detectLink.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    textFavoriteCard.setVisibility(View.GONE);
                    cardView.setVisibility(View.VISIBLE);
                    updateTextFavorite(urlFavorite);
                    reportFavoriteEvent(getResources().getString(R.string.identify_link));
                }
            });
            reportAddEvent(favorite);
        } else {
            detectLink.setVisibility(GONE);
        }
        TextView titleText = findViewById(R.id.text);
        titleText.setText(favorite.getTitle());
        // The font family is applied to both the text-card title field and the link-card title
        // found above.
        FontWeightUtil.setFontFamily("VIVO_65", this.titleText, titleText);
        String imageUri = favorite.getImageUri();
        RoundCornerImageView iconImageView = findViewById(R.id.icon);
        // The default icon is set before the asynchronous load so that a previous image is not
        // left showing.
        iconImageView.setImageResource(R.mipmap.app_default_icon);//设置默认
        if (!TextUtils.isEmpty(imageUri)) {
            iconImageView.setVisibility(View.VISIBLE);
            iconImageView.setIfIsLocalAppIcon(false);
            GlideManager.loadRoundImage(imageUri, iconImageView);
        } else {
            iconImageView.setVisibility(View.GONE);
        }
        if (FavoriteSwitchPrefsUtil.isNailDialogEnabled() && !nailDialogShown) {
            CommonCollectData.reportFavoriteClick("0", context.getString(R.string.nail_dialog_content), "1");
            nailDialogShown = true;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        FavoriteLog.debug("FavoriteAddCardLayout", "onAttachedToWindow");
        // Back, home and menu keys that reach this view remove the card and are consumed; other
        // keys pass through.
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME || keyCode == KeyEvent.KEYCODE_MENU) {
                    NotificationWindowManager.getInstance().removeFavoriteAddCard();
                    return true;
                }
                return false;
            }
        });
        // Created only when absent, so a repeated attach does not stack managers. Its callback
        // removes the card, releases itself and clears the field, so the next attach builds a
        // fresh one.
        if (keyEventManager == null) {
            keyEventManager = new KeyEventManager(context);
            keyEventManager.setKeyEventCallback(new KeyEventManager.KeyEventCallback() {
                @Override
                public boolean onKeyEvent(int keyCode) {
                    NotificationWindowManager.getInstance().removeFavoriteAddCard();
                    keyEventManager.release();
                    keyEventManager = null;
                    return false;
                }
            });
        }
        registerScreenReceiver();
        lastFoldState = FeatureUtils.isFolded();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // 折叠状态变化时，立即刷新卡片
        if (PlatformUtils.isFoldableProduct() && lastFoldState != FeatureUtils.isFolded()) {
            // Toggling is correct here because the stored state just differed from the current
            // one, so the new value matches FeatureUtils.isFolded().
            lastFoldState = !lastFoldState;
            FavoriteLog.debug("FavoriteAddCardLayout", "onConfigurationChanged: change to " + lastFoldState);
            NotificationWindowManager.getInstance().refreshCard();
        }
        // The theme is reapplied on every configuration change, whether or not the fold state
        // changed.
        updateTheme();
    }

    private void updateTheme() {
        // In night mode the text is white on an #FF171717 background; otherwise it is #4D4D4D on
        // white. The change icon is tinted to the same color.
        int color = Color.parseColor("#4D4D4D");
        Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_change);
        if (CommonUtils.isNightModeUsed()) {
            color = Color.WHITE;
            setBackgroundColor(Color.parseColor("#FF171717"));
        } else {
            setBackgroundColor(Color.WHITE);
        }
        titleText.setTextColor(color);
        detectLink.setTextColor(color);
        detectText.setTextColor(color);

        if (drawable != null) {
            drawable.setTint(color);
            // setCompoundDrawables draws nothing without bounds, so the icon's minimum size is set
            // first. If the drawable is null, both views lose their left icon.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        }
        detectLink.setCompoundDrawables(drawable, null, null, null);
        detectText.setCompoundDrawables(drawable, null, null, null);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        FavoriteLog.debug("FavoriteAddCardLayout", "onDetachedFromWindow");
        // Teardown mirrors onAttachedToWindow: the key listener, key manager and screen receiver
        // are released before the deferred snapshot work runs.
        setOnKeyListener(null);
        if (keyEventManager != null) {
            keyEventManager.release();
            keyEventManager = null;
        }
        unregisterScreenReceiver();
        // Snapshot work queued by the snapshot button runs here, after the card has left the
        // window, and then clears itself.
        if (pendingRunnable != null) {
            pendingRunnable.run();
        }
        if (context != null) {
            SpecialTreatmentServiceManager.getInstance(context.getApplicationContext()).unbindService();
        }
    }

    private void registerScreenReceiver() {
        if (!receiverRegistered) {
            final IntentFilter screenOffFilter = new IntentFilter();
            screenOffFilter.addAction(Intent.ACTION_SCREEN_OFF);
            // On Android T and later, a runtime-registered receiver must declare an export flag.
            // The older overload is used on earlier releases.
            if (CommonUtils.isAndroidTOrLater()) {
                context.registerReceiver(screenOffReceiver, screenOffFilter, Context.RECEIVER_EXPORTED);
            } else {
                context.registerReceiver(screenOffReceiver, screenOffFilter);
            }
            receiverRegistered = true;
        }
    }
}
