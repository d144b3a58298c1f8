package helper;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import statistics.StatisticsReporter;

/**
 * The pinned row at the top of the memory page: a card that is pinned flies from its place in the
 * list up to the pinned row, one that is unpinned flies back down; the row's views follow whether
 * it holds memories; tab switches are counted.
 */
public final class TabStatistics {
    private static final long DURATION = 350L;
    private static int topHeight;

    private TabStatistics() {
    }

    /** Told when the pinned row shows during a card's flight. */
    public interface VisibleListener {
        void onVisible();
    }

    /** The height of a card in the pinned row, which a flying card shrinks to. */
    public static void updateTopHeight(int height) {
        topHeight = height;
    }

    public static void reportTabSwitch() {
        StatisticsReporter.reportEvent("memento", "tab_switch");
    }

    /**
     * The pinned row's empty hint turned to the visibility: while the row is empty its info icon
     * shows and its arrows do not, else the other way round.
     */
    public static void updateTopViews(int visibility, View topLayout, View infoIcon, View arrowIcon,
                                      View contentArrow, View hintText, View topList) {
        boolean empty = visibility == View.VISIBLE;
        hintText.setVisibility(visibility);
        infoIcon.setVisibility(empty ? View.VISIBLE : View.GONE);
        arrowIcon.setVisibility(empty ? View.GONE : View.VISIBLE);
        contentArrow.setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    /** The card at the position flies up to the pinned row, whose header views show. */
    public static void startTopAnimation(Activity activity, ViewGroup container, RecyclerView list, int position,
                                         View topArea, RecyclerView topList, View arrowIcon, View contentArrow,
                                         View subtitle, View backImage, VisibleListener listener, Runnable end) {
        for (View view : new View[]{topArea, arrowIcon, contentArrow, subtitle, backImage}) {
            view.setVisibility(View.VISIBLE);
        }
        listener.onVisible();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        fly(activity, container, holder == null ? null : holder.itemView, holder == null ? null : holder.itemView,
                topList, 1f, end);
    }

    /**
     * The card at the position flies down from the pinned row to its place in the list. Unpinning
     * all selected cards moves them at once, without a flight.
     */
    public static void playCancelTopAnimation(Activity activity, ViewGroup container, RecyclerView list, int position,
                                              View topArea, RecyclerView topList, View arrowIcon, View contentArrow,
                                              View subtitle, View backImage, VisibleListener listener, Runnable end,
                                              boolean isSelectAll) {
        listener.onVisible();
        RecyclerView.ViewHolder holder = isSelectAll ? null : list.findViewHolderForAdapterPosition(position);
        fly(activity, container, holder == null ? null : holder.itemView, topList,
                holder == null ? null : holder.itemView, -1f, end);
    }

    /**
     * A picture of the card flies over the container from one view to the other and then goes;
     * direction 1 shrinks it to the pinned height on the way, -1 grows it from there. Without a
     * laid out card the end runs at once.
     */
    private static void fly(Activity activity, ViewGroup container, View card, View from, View to, float direction,
                            Runnable end) {
        if (card == null || card.getWidth() == 0 || card.getHeight() == 0) {
            end.run();
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(card.getWidth(), card.getHeight(), Bitmap.Config.ARGB_8888);
        card.draw(new Canvas(bitmap));
        ImageView ghost = new ImageView(activity);
        ghost.setImageBitmap(bitmap);
        ghost.setPivotX(0f);
        ghost.setPivotY(0f);
        float small = topHeight > 0 ? Math.min(1f, (float) topHeight / card.getHeight()) : 1f;
        int[] start = offsetIn(container, from);
        int[] target = offsetIn(container, to);
        ghost.setTranslationX(start[0]);
        ghost.setTranslationY(start[1]);
        ghost.setScaleX(direction > 0 ? 1f : small);
        ghost.setScaleY(direction > 0 ? 1f : small);
        container.addView(ghost, new ViewGroup.LayoutParams(card.getWidth(), card.getHeight()));
        float scale = direction > 0 ? small : 1f;
        ghost.animate().translationX(target[0]).translationY(target[1]).scaleX(scale).scaleY(scale)
                .setDuration(DURATION)
                .withEndAction(() -> {
                    container.removeView(ghost);
                    end.run();
                })
                .start();
    }

    private static int[] offsetIn(View container, View view) {
        int[] base = new int[2];
        int[] location = new int[2];
        container.getLocationInWindow(base);
        view.getLocationInWindow(location);
        return new int[]{location[0] - base[0], location[1] - base[1]};
    }
}
