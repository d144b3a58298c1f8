package com.vivo.favorite.common;

import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModel;
import androidx.viewbinding.ViewBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A base fragment that takes back but does not consume it hands it on to its activity. */
@RunWith(RobolectricTestRunner.class)
public class BaseFragmentBackTest {

    public static class Plain extends BaseFragment {
        @Override
        protected int getLayoutId() {
            return android.R.layout.simple_list_item_1;
        }

        @Override
        protected boolean needBackCallback() {
            return true;
        }
    }

    public static class Model extends ViewModel {
    }

    public static class WithModel extends BaseVmFragment<ViewBinding, Model> {
        @Override
        protected ViewBinding createBinding(LayoutInflater inflater, ViewGroup container) {
            FrameLayout root = new FrameLayout(inflater.getContext());
            return () -> root;
        }

        @Override
        protected Class<Model> getViewModelClass() {
            return Model.class;
        }

        @Override
        protected void initViews() {
        }

        @Override
        protected boolean needBackCallback() {
            return true;
        }
    }

    private static void assertBackFinishes(Fragment fragment) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backNotInterceptedFinishesTheActivity() {
        assertBackFinishes(new Plain());
        assertBackFinishes(new WithModel());
    }
}
