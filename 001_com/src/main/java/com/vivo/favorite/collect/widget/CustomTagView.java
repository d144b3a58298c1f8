/*
 * Builds a single row of tag chips that fits a given pixel width: setTagView inflates one chip per
 * name, highlights the search keyword in it when one is set, and measures it. It adds chips until
 * the next one would not fit, then ends the row with a "+N" chip for the names left over. Callers
 * set the names, keyword and more-click listener first, because setTagView reads them when it
 * runs; calling it again clears the row and rebuilds it.
 */
package com.vivo.favorite.collect.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.vivo.favorite.base.utils.AppContextUtils;
import com.vivo.favorite.base.utils.DensityUtils;
import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.collect.R;
import com.vivo.favorite.collect.utils.KeywordUtils;
import com.vivo.favorite.common.utils.CornerRadiusUtils;

public class CustomTagView extends LinearLayout {

    private Context context;
    private String keyword;
    private OnMoreClickListener moreClickListener;

    /**
     * Row state rebuilt by each setTagView call: pixel width used so far, number of chips added,
     * and the gap placed after every chip.
     */
    private int mTotalWidth = 0, mMaxTagsInOneRow = 0, tagSpace = 0;
    private String[] mTagNames = new String[0];

    public CustomTagView(Context context) {
        super(context);
        this.context = context;
    }

    public CustomTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public CustomTagView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setOnMoreClickListener(OnMoreClickListener moreClickListener) {
        this.moreClickListener = moreClickListener;
    }

    public void setTagName(String[] mTagName) {
        mTagNames = mTagName;
    }

    public void setTagView(int maxTagViewWidth) {
        tagSpace = DensityUtils.dp2px(context, 8f);

        View morePanel = LayoutInflater.from(context).inflate(R.layout.item_tag_view, null);
        HightLightTextView moreTagView = morePanel.findViewById(R.id.txt_content);
        moreTagView.setText("+" + mTagNames.length);
        moreTagView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        // measure(0, 0) passes UNSPECIFIED specs, so the chip reports its natural width. The row's
        // budget then reserves room for the more-chip plus one gap, sized with the full count,
        // which has at least as many digits as any later remaining count.
        morePanel.measure(0, 0);
        maxTagViewWidth = maxTagViewWidth - morePanel.getMeasuredWidth() - tagSpace;
        mMaxTagsInOneRow = 0;
        mTotalWidth = 0;
        removeAllViews();
        // One corner radius, read once, is applied to every chip whose background is a
        // GradientDrawable; other background types keep their own shape.
        int radius= CornerRadiusUtils.getCornerRadius(AppContextUtils.getContext());
        for (int i = 0; i < mTagNames.length; i++) {
            View singleTag = LayoutInflater.from(context).inflate(R.layout.item_tag_view, null);
            LinearLayout.LayoutParams mlp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            if (singleTag.getBackground() instanceof GradientDrawable) {
                GradientDrawable gradientDrawable = (GradientDrawable) singleTag.getBackground();
                gradientDrawable.setCornerRadius(radius);
                singleTag.setBackground(gradientDrawable);
            }
            mlp.setMarginEnd(tagSpace);
            LogUtils.logInfo("CustomTagView", "Content==" + mTagNames[i]);
            HightLightTextView tagTextView = singleTag.findViewById(R.id.txt_content);
            tagTextView.setText(mTagNames[i]);
            tagTextView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            LogUtils.logFine("CustomTagView", "mKeyword = " + keyword);
            // With no keyword the chip shows the plain name; otherwise highlighting runs only when
            // both the display string and the matched word come back non-empty.
            if (!TextUtils.isEmpty(keyword)) {
                tagTextView.setKeyword(keyword);

                String wKeyword = KeywordUtils.getMatchWord(keyword, mTagNames[i]);
                String maxDisplay = KeywordUtils.getMaxDisplayText(keyword, mTagNames[i], 70);
                LogUtils.logFine("CustomTagView", "maxDisplay = " + maxDisplay + ", matchWord = " + wKeyword);
                if (!TextUtils.isEmpty(maxDisplay) && !TextUtils.isEmpty(wKeyword)) {

                    tagTextView.highlightMatch(maxDisplay, wKeyword, true);

                }

            }

            singleTag.measure(0, 0);
            int tagWidth = singleTag.getMeasuredWidth() + tagSpace;
            LogUtils.logFine("CustomTagView", "tagWidth = " + tagWidth + ", mTotalWidth = " + mTotalWidth + ", maxWidth = " + maxTagViewWidth + ", mMaxTagsInOneRow = " + mMaxTagsInOneRow);
            // Strict comparison: a chip whose end lands exactly on the budget goes to the
            // more-chip. Example: budget 1000 - 60 - 24 = 916 with chips costing 300 each; totals
            // 300, 600 and 900 fit and 1200 does not, so five names give three chips and "+2".
            if (mTotalWidth + tagWidth < maxTagViewWidth) {
                mTotalWidth = mTotalWidth + tagWidth;
                addView(singleTag, mlp);
                mMaxTagsInOneRow++;
            } else {
                // The more-chip stands for every name from this one on; when all names fit, the
                // loop ends without reaching here and no more-chip appears.
                if (mMaxTagsInOneRow < mTagNames.length) {
                    moreTagView.setText("+" + (mTagNames.length - mMaxTagsInOneRow));
                    morePanel.setOnClickListener(view -> {
                        if (moreClickListener != null) {
                            moreClickListener.onMoreClick();
                        }
                    });
                    addView(morePanel);
                }
                break;
            }
        }
    }

    public interface OnMoreClickListener {
        void onMoreClick();
    }
}
