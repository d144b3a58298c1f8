/*
 * Wraps another PagerAdapter and hands every callback, count, page title, page width, item
 * position and saved state to it unchanged, so a subclass needs to override only the calls it
 * alters. At construction the wrapper subscribes to the delegate and repeats each change through
 * its own notifyDataSetChanged. Observers registered on the wrapper are attached straight to the
 * delegate.
 */
package com.vivo.favorite.widget;

import android.database.DataSetObserver;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

public class DelegatingPagerAdapter extends PagerAdapter {
    /**
     * Fixed in the constructor and the wrapper's only state, so this class answers exactly as the
     * delegate does unless a subclass remaps a call.
     */
    @NonNull
    private final PagerAdapter delegate;

    public DelegatingPagerAdapter(@NonNull PagerAdapter delegate) {
        this.delegate = delegate;
        // The pager listens on this adapter, so pass the delegate's changes on to it.
        delegate.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getCount() {
        return delegate.getCount();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return delegate.isViewFromObject(view, object);
    }

    /**
     * Observers registered here live on the delegate, so they hear the delegate's own
     * notifyDataSetChanged calls directly, without a relay through the wrapper.
     */
    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        delegate.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        delegate.unregisterDataSetObserver(observer);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // These callbacks are forwarded unchanged. Subclasses that remap positions
        // must override each one that takes a position.
        delegate.destroyItem(container, position, object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        delegate.setPrimaryItem(container, position, object);
    }

    @Override
    public void startUpdate(ViewGroup container) {
        delegate.startUpdate(container);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return delegate.instantiateItem(container, position);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        delegate.finishUpdate(container);
    }

    @Override
    public int getItemPosition(Object object) {
        return delegate.getItemPosition(object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return delegate.getPageTitle(position);
    }

    @Override
    public float getPageWidth(int position) {
        return delegate.getPageWidth(position);
    }

    @Override
    public Parcelable saveState() {
        return delegate.saveState();
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        delegate.restoreState(state, loader);
    }

    /**
     * Gives callers the wrapped adapter itself, whose positions no subclass of this wrapper has
     * remapped.
     */
    @NonNull
    public PagerAdapter getDelegate() {
        return delegate;
    }
}
