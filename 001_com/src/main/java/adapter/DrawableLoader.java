package adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.vivo.favorite.fdg.data.LabelContentData;
import com.vivo.favorite.fdg.ui.GraphDetailFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of the label graph's content viewer: one image page per content of the shared list,
 * made by the factory the screen gives. The pages made so far are kept by position so the screen
 * can reach them; a removed content takes its page with it.
 */
public class DrawableLoader extends FragmentStateAdapter {

    /**
     * What the pages ask of the screen: delete the current content, or open it elsewhere.
     */
    public interface LoaderCallback {
        void onDelete();

        void onJump(int type, String content);
    }

    private final List<LabelContentData> dataList;
    private final GraphDetailFragment.AttachFragmentFactory factory;
    private final List<Fragment> fragments = new ArrayList<>();
    private LoaderCallback loaderCallback;

    public DrawableLoader(@NonNull FragmentManager fragmentManager, @NonNull Lifecycle lifecycle,
                          List<LabelContentData> dataList, GraphDetailFragment.AttachFragmentFactory factory) {
        super(fragmentManager, lifecycle);
        this.dataList = dataList;
        this.factory = factory;
    }

    public void setLoaderCallback(LoaderCallback loaderCallback) {
        this.loaderCallback = loaderCallback;
    }

    public LoaderCallback getLoaderCallback() {
        return loaderCallback;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        Fragment fragment = factory.createFragment(dataList.get(position));
        while (fragments.size() <= position) {
            fragments.add(null);
        }
        fragments.set(position, fragment);
        return fragment;
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public long getItemId(int position) {
        return System.identityHashCode(dataList.get(position));
    }

    @Override
    public boolean containsItem(long itemId) {
        if (dataList == null) {
            return false;
        }
        for (LabelContentData data : dataList) {
            if (System.identityHashCode(data) == itemId) {
                return true;
            }
        }
        return false;
    }

    /**
     * The page made for the position, or null when it has not been made yet.
     */
    public Fragment getFragment(int position) {
        if (position < 0 || position >= fragments.size()) {
            return null;
        }
        return fragments.get(position);
    }

    /**
     * Takes the page at the position out of the pager; the content leaves the shared list with it.
     */
    public void removeItem(int position) {
        if (dataList == null || position < 0 || position >= dataList.size()) {
            return;
        }
        dataList.remove(position);
        if (position < fragments.size()) {
            fragments.remove(position);
        }
        notifyItemRemoved(position);
    }

    public void release() {
        fragments.clear();
        loaderCallback = null;
    }
}
