package com.vivo.favorite.common.manager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.vivo.favorite.common.R;
import com.vivo.favorite.common.utils.CommonUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The guide shown before saving is used: a pager of pages and one button that goes to the next
 * page and, on the last one, closes the guide. The first guide adds the page on permissions; a
 * renewal shows what changed, with the date of the earlier agreement when one is known. The
 * callback hears of every dismissal.
 */
public class GuideDialog {

    public interface DismissCallback {
        void onDismiss();
    }

    private final Context mContext;
    private final boolean mDisablePull;
    private final DismissCallback mCallback;
    private final List<CharSequence[]> mPages = new ArrayList<>();
    private Dialog mDialog;
    private ViewPager2 mViewPager;
    private Button mButton;

    public GuideDialog(Context context, boolean isPermission, boolean isFull, boolean disablePull, DismissCallback callback) {
        this(context, isPermission, isFull, disablePull, 0L, callback);
    }

    public GuideDialog(Context context, boolean isPermission, boolean isFull, boolean disablePull, long duration, DismissCallback callback) {
        mContext = context;
        mDisablePull = disablePull;
        mCallback = callback;
        if (isFull) {
            CharSequence message = context.getText(R.string.guide_renew_message);
            if (duration > 0) {
                String date = DateFormat.getDateFormat(context).format(new Date(duration));
                message = context.getString(R.string.guide_renew_message_with_time, date);
            }
            mPages.add(new CharSequence[]{context.getText(R.string.guide_renew_title), message});
        } else {
            mPages.add(new CharSequence[]{context.getText(R.string.guide_save_title), context.getText(R.string.guide_save_message)});
            if (isPermission) {
                mPages.add(new CharSequence[]{context.getText(R.string.guide_permission_title), context.getText(R.string.guide_permission_message)});
            }
        }
    }

    public void show() {
        if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
            return;
        }
        com.vivo.favorite.common.utils.GuideUtils.setShowingGuide(this);
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        mViewPager = new ViewPager2(mContext);
        mViewPager.setId(R.id.guide_view_pager);
        mViewPager.setAdapter(new PageAdapter());
        mViewPager.setUserInputEnabled(!mDisablePull);
        mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                updateButton();
            }
        });
        root.addView(mViewPager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        mButton = new Button(mContext);
        mButton.setId(R.id.guide_button);
        mButton.setOnClickListener(v -> {
            int position = mViewPager.getCurrentItem();
            if (position < mPages.size() - 1) {
                mViewPager.setCurrentItem(position + 1);
            } else {
                mDialog.dismiss();
            }
        });
        root.addView(mButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mDialog = new Dialog(mContext);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(root);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setOnDismissListener(dialog -> {
            // Clears the mark DialogManager set when the guide opened.
            CommonUtils.setDialogShowing(false);
            if (mCallback != null) {
                mCallback.onDismiss();
            }
        });
        Window window = mDialog.getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        updateButton();
        mDialog.show();
    }

    private void updateButton() {
        if (mButton == null || mViewPager == null) {
            return;
        }
        boolean last = mViewPager.getCurrentItem() >= mPages.size() - 1;
        mButton.setText(last ? R.string.favorite_guide_close : R.string.guide_next);
    }

    public ViewPager2 getViewPager() {
        return mViewPager;
    }

    public int getCurrentPosition() {
        return mViewPager == null ? 0 : mViewPager.getCurrentItem();
    }

    public boolean isShowing() {
        return mDialog != null && mDialog.isShowing();
    }

    public void dismiss() {
        if (isShowing()) {
            mDialog.dismiss();
        }
    }

    private final class PageAdapter extends RecyclerView.Adapter<PageHolder> {
        @NonNull
        @Override
        public PageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LinearLayout page = new LinearLayout(parent.getContext());
            page.setOrientation(LinearLayout.VERTICAL);
            page.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            int padding = Math.round(24 * parent.getResources().getDisplayMetrics().density);
            page.setPadding(padding, padding, padding, padding);
            TextView title = new TextView(parent.getContext());
            title.setTextSize(20);
            TextView message = new TextView(parent.getContext());
            message.setTextSize(15);
            page.addView(title);
            page.addView(message);
            return new PageHolder(page, title, message);
        }

        @Override
        public void onBindViewHolder(@NonNull PageHolder holder, int position) {
            CharSequence[] page = mPages.get(position);
            holder.title.setText(page[0]);
            holder.message.setText(page[1]);
        }

        @Override
        public int getItemCount() {
            return mPages.size();
        }
    }

    private static final class PageHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView message;

        PageHolder(View itemView, TextView title, TextView message) {
            super(itemView);
            this.title = title;
            this.message = message;
        }
    }
}
