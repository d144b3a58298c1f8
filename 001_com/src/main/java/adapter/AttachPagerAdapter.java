package adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.List;

/**
 * The pages of the attachment viewer: one fragment per attachment, in the order of the list the
 * page shares with it. Each page is keyed by its fragment, so a removed page is not brought back
 * from saved state.
 */
public class AttachPagerAdapter extends FragmentStateAdapter {
    private final List<? extends Fragment> fragments;

    public AttachPagerAdapter(@NonNull FragmentManager fragmentManager, @NonNull Lifecycle lifecycle,
                              List<? extends Fragment> fragments) {
        super(fragmentManager, lifecycle);
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public long getItemId(int position) {
        return System.identityHashCode(fragments.get(position));
    }

    @Override
    public boolean containsItem(long itemId) {
        if (fragments == null) {
            return false;
        }
        for (Fragment fragment : fragments) {
            if (System.identityHashCode(fragment) == itemId) {
                return true;
            }
        }
        return false;
    }

    /** Takes the page at the position out of the shared list and of the pager. */
    public void removeItem(int position) {
        if (fragments == null || position < 0 || position >= fragments.size()) {
            return;
        }
        fragments.remove(position);
        notifyItemRemoved(position);
    }
}
