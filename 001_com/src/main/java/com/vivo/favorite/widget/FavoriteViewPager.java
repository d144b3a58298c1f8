/*
 * Makes a ViewPager lay pages out in reverse under an RTL layout while callers keep using logical
 * indices. When RTL is on at setAdapter, the adapter is wrapped in ReversedPagerAdapter, which
 * mirrors every position it forwards. getAdapter unwraps it, setCurrentItem and getCurrentItem
 * mirror indices, and added page listeners are wrapped in MirroredPageListener, with listenerMap
 * keeping each original and wrapper pair for removal. While the pager is attached to a window, an
 * AdapterDataObserver calls syncCurrentItem on each change. That call moves the pager with
 * suppressCallbacks set, so mirrored listeners stay silent. canScroll switches touch paging off.
 */
package com.vivo.favorite.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.HashMap;
import java.util.Map;

import app.util.CommonUtils;

public class FavoriteViewPager extends ViewPager {

    private boolean canScroll = true;
    private boolean suppressCallbacks;

    @Nullable
    private DataSetObserver adapterObserver;

    @NonNull
    private final Map<ViewPager.OnPageChangeListener, MirroredPageListener> listenerMap = new HashMap<>();

    public FavoriteViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Mirrors an index within the interval [0, length) when RTL is enabled. If RTL is not enabled,
     * returns {@code index}. If {@code index} is negative, returns {@code index}. If RTL is enabled
     * and there is no adapter, returns 0.
     *
     * @param index An index within the interval [0, length)
     */
    private int mirrorIndex(int index) {
        // RTL is checked on each call, and the count is the logical adapter's. Example: with count
        // 5, index 1 gives 5 - 1 - 1 = 3 and index 4 gives 0.
        if (index >= 0 && CommonUtils.isRtlLayout()) {
            return getAdapter() == null ? 0 : getAdapter().getCount() - index - 1;
        }
        return index;
    }

    /**
     * Registers an observer to observe changes to the wrapped adapter if {@code adapter} is a
     * ReversedPagerAdapter
     *
     * @param adapter A PagerAdapter
     */
    private void observeAdapter(PagerAdapter adapter) {
        // The null check keeps at most one observer at a time, so the call from onAttachedToWindow
        // does nothing once setAdapter has already registered one.
        if (adapter instanceof ReversedPagerAdapter && adapterObserver == null) {
            adapterObserver = new AdapterDataObserver((ReversedPagerAdapter) adapter);
            // The wrapper forwards registration to the delegate, so this observer fires on the
            // delegate's own change notices.
            adapter.registerDataSetObserver(adapterObserver);
            // Sync the current item with the newly observed adapter
            ((ReversedPagerAdapter) adapter).syncCurrentItem();
        }
    }

    /**
     * Unregisters an observer from observing changes to the wrapped adapter if the current adapter
     * is a ReversedPagerAdapter
     */
    private void unobserveAdapter() {
        final PagerAdapter adapter = super.getAdapter();
        if (adapter instanceof ReversedPagerAdapter && adapterObserver != null) {
            adapter.unregisterDataSetObserver(adapterObserver);
            adapterObserver = null;
        }
    }

    private void setCurrentItemWithoutNotification(int item) {
        // Suppress callbacks while we change the current item
        suppressCallbacks = true;
        // This goes through the overridden setCurrentItem, so item is a logical index and gets
        // mirrored; the flag covers only callbacks delivered before this call returns.
        setCurrentItem(item, false);
        suppressCallbacks = false;
    }

    @Override
    public void removeOnPageChangeListener(@NonNull ViewPager.OnPageChangeListener listener) {
        // Under RTL the wrapper registered for this listener is looked up and removed; the mapping
        // works only if RTL was also on when the listener was added.
        super.removeOnPageChangeListener(CommonUtils.isRtlLayout() ? listenerMap.remove(listener) : listener);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(mirrorIndex(item), smoothScroll);
    }

    @Override
    public void addOnPageChangeListener(@NonNull ViewPager.OnPageChangeListener listener) {
        if (CommonUtils.isRtlLayout()) {
            MirroredPageListener mirroredListener = new MirroredPageListener(listener);
            // Adding the same listener twice replaces its entry, leaving only the newer wrapper
            // reachable for removal.
            listenerMap.put(listener, mirroredListener);
            listener = mirroredListener;
        }
        super.addOnPageChangeListener(listener);
    }

    @Nullable
    @Override
    public PagerAdapter getAdapter() {
        final PagerAdapter adapter = super.getAdapter();
        // Callers get their own adapter, never the wrapper; code here that needs the wrapper calls
        // super.getAdapter().
        return adapter instanceof ReversedPagerAdapter ? ((ReversedPagerAdapter) adapter).getDelegate() : adapter;
    }

    @Override
    public int getCurrentItem() {
        return mirrorIndex(super.getCurrentItem());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        observeAdapter(super.getAdapter());
    }

    @Override
    protected void onDetachedFromWindow() {
        unobserveAdapter();
        super.onDetachedFromWindow();
    }

    @Override
    public boolean  onInterceptTouchEvent(MotionEvent ev) {
        // When canScroll is false the pager never intercepts, which leaves touches to its
        // children; any exception from the superclass's touch handling is swallowed and the event
        // treated as not handled.
        if (canScroll) {
            try {
                return super.onInterceptTouchEvent(ev);
            } catch (Exception ignore) {
                return false;
            }
        } else {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (canScroll) {
            try {
                return super.onTouchEvent(event);
            } catch (Exception ignore) {
                return false;
            }
        } else {
            return false;
        }
    }

    @Override
    public void setAdapter(@Nullable PagerAdapter adapter) {
        // Stop observing the previous adapter
        unobserveAdapter();
        // RTL is decided once here; a null adapter is never wrapped and only clears the old
        // observer.
        final boolean rtl = adapter != null && CommonUtils.isRtlLayout();
        if (rtl) {
            adapter = new ReversedPagerAdapter(adapter);
            observeAdapter(adapter);
        }
        super.setAdapter(adapter);
        // With four pages, logical page 0 is mirrored to raw index 3, the rightmost slot.
        if (rtl) {
            // Show the first logical page without notifying listeners
            setCurrentItemWithoutNotification(0);
        }
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(mirrorIndex(item));
    }

    private class ReversedPagerAdapter extends DelegatingPagerAdapter {
        private int lastCount;

        public ReversedPagerAdapter(@NonNull PagerAdapter delegate) {
            super(delegate);
            lastCount = delegate.getCount();
        }

        /**
         * Makes sure that the ViewPager's concept of the current item is the same as the wrapped
         * adapter's, preventing mismatch
         */
        private void syncCurrentItem() {
            final int count = getCount();
            if (count != lastCount) {
                // The pager must hear of the new count before its current item moves.
                notifyDataSetChanged();
                // The item is a logical index mirrored against the new count. Example: lastCount 3
                // and a new count of 5 give logical 2, mirrored to raw 5 - 2 - 1 = 2. lastCount is
                // updated only after the move, so setPrimaryItem calls made during it still mirror
                // against 3.
                setCurrentItemWithoutNotification(Math.max(0, lastCount - 1));
                lastCount = count;
            }
        }

        /**
         * Mirrors the index
         */
        private int reverseIndex(int position) {
            // Example: with 5 pages, position 0 maps to 4 and position 4 maps to 0.
            return (getCount() - position) - 1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, reverseIndex(position), object);
        }

        @Override
        public int getItemPosition(Object object) {
            // Negative results are the adapter's special codes, such as POSITION_NONE, and pass
            // through unmirrored.
            final int position = super.getItemPosition(object);
            if (position >= 0) {
                return reverseIndex(position);
            } else {
                return position;
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return super.getPageTitle(reverseIndex(position));
        }

        @Override
        public float getPageWidth(int position) {
            return super.getPageWidth(reverseIndex(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, reverseIndex(position));
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // Mirrors against the last known count rather than the current one
            super.setPrimaryItem(container, lastCount - position - 1, object);
        }
    }

    /**
     * Each change notice from the delegate triggers syncCurrentItem, which acts only when the
     * count differs from the last one seen.
     */
    private static class AdapterDataObserver extends DataSetObserver {
        @NonNull
        private final ReversedPagerAdapter adapter;

        private AdapterDataObserver(@NonNull ReversedPagerAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public void onChanged() {
            super.onChanged();
            adapter.syncCurrentItem();
        }
    }

    private class MirroredPageListener implements ViewPager.OnPageChangeListener {

        @NonNull
        private final ViewPager.OnPageChangeListener delegate;
        private int lastPosition;

        private MirroredPageListener(@NonNull ViewPager.OnPageChangeListener delegate) {
            this.delegate = delegate;
            lastPosition = -1;
        }

        private int mirrorPosition(int position) {
            final PagerAdapter adapter = getAdapter();
            return adapter != null ? (adapter.getCount() - position) - 1 : position;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (!suppressCallbacks) {
                // ViewPager reports the page on the left and the fraction toward the next one. Off
                // a page boundary, the right page, raw position + 1, is the lower logical index,
                // and the offset is inverted. Example: with 5 pages, raw 2 at 0.3 reports logical
                // 1 at 0.7. positionOffsetPixels is passed on unchanged.
                if (positionOffset == 0.0f && positionOffsetPixels == 0) {
                    lastPosition = mirrorPosition(position);
                } else {
                    lastPosition = mirrorPosition(position + 1);
                }
                delegate.onPageScrolled(lastPosition, positionOffset > 0 ? 1 - positionOffset : positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (!suppressCallbacks) {
                delegate.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageSelected(int position) {
            if (!suppressCallbacks) {
                delegate.onPageSelected(mirrorPosition(position));
            }
        }
    }

    public static class SavedState implements Parcelable {
        /**
         * As a ClassLoaderCreator it can take a loader for superState; the plain form passes null,
         * and the parcel constructor then falls back to this class's loader.
         */
        public static final Parcelable.ClassLoaderCreator<SavedState> CREATOR = new Parcelable.ClassLoaderCreator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel source, ClassLoader loader) {
                return new SavedState(source, loader);
            }

            @Override
            public SavedState createFromParcel(Parcel source) {
                return new SavedState(source, null);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };

        Parcelable superState;
        int position;
        boolean isRTL;

        public SavedState(Parcelable superState, int position, boolean isRTL) {
            this.superState = superState;
            this.position = position;
            this.isRTL = isRTL;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Fields are written as superState, position, then the RTL flag as one byte; the
            // parcel constructor must read them in this same order.
            dest.writeParcelable(superState, flags);
            dest.writeInt(position);
            dest.writeByte((byte) (isRTL ? 1 : 0));
        }

        SavedState(Parcel parcel, ClassLoader classLoader) {
            if (classLoader == null) {
                classLoader = this.getClass().getClassLoader();
            }
            superState = parcel.readParcelable(classLoader);
            position = parcel.readInt();
            isRTL = parcel.readByte() != 0;
        }
    }
}
