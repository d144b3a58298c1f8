package com.vivo.favorite.widget.sideslip;

import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** A list with side slip on: a sliding row and a plain one below it. */
@RunWith(RobolectricTestRunner.class)
public class SlipRecyclerViewTest {

    private static void touch(View list, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        list.dispatchTouchEvent(event);
        event.recycle();
    }

    /** A row touched while the slid row springs back, then cancelled, is not left pressed. */
    @Test
    public void aCancelledTouchLeavesNoRowPressed() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SlipRecyclerView list = new SlipRecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        ListAnimatorManager manager = new ListAnimatorManager(activity);
        list.setListAnimatorManager(manager);
        manager.setSlipEnabled(true);
        SlipCheckableListItem slipRow = new SlipCheckableListItem(activity);
        View content = new View(activity);
        slipRow.addView(content, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 200));
        slipRow.attachEndLayout(content);
        View plainRow = new View(activity);
        plainRow.setClickable(true);
        View[] rows = {slipRow, plainRow};
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                rows[viewType].setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 200));
                return new RecyclerView.ViewHolder(rows[viewType]) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemViewType(int position) {
                return position;
            }

            @Override
            public int getItemCount() {
                return 2;
            }
        });
        activity.setContentView(list);
        ShadowLooper.idleMainLooper();

        // The first row is slid left and the gesture cancelled, so it springs back.
        touch(list, MotionEvent.ACTION_DOWN, 300, 100);
        touch(list, MotionEvent.ACTION_MOVE, 150, 100);
        touch(list, MotionEvent.ACTION_CANCEL, 150, 100);
        // Meanwhile the second row is touched and that gesture cancelled too.
        touch(list, MotionEvent.ACTION_DOWN, 300, 300);
        touch(list, MotionEvent.ACTION_CANCEL, 300, 300);
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);

        assertFalse(plainRow.isPressed());
    }
}
