// Stand-in for the torviria toolkit's pager adapter of the common layout (com.torviria.widget.commonlayout.blur.viewpager
// .adapter.a_2): the ViewPager2 fragment adapter whose pages the common layout's blur follows; subclasses make the
// pages (createFragment, getItemCount) as with AndroidX's FragmentStateAdapter, which does the work.
package com.torviria.widget.commonlayout.blur.viewpager.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

public abstract class a_2 extends FragmentStateAdapter {
    public a_2(@NonNull FragmentActivity activity) {
        super(activity);
    }

    public a_2(@NonNull Fragment fragment) {
        super(fragment);
    }

    public a_2(@NonNull FragmentManager fragmentManager, @NonNull Lifecycle lifecycle) {
        super(fragmentManager, lifecycle);
    }
}
