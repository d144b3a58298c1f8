/*
 * Base activity that wires a ViewBinding and a ViewModel. onCreate sets the binding's root as
 * content, gets the ViewModel, runs initObservers before initViews, and optionally adds window
 * transitions. Attaching to the window sets the navigation bar color and runs the window setup.
 */
package com.vivo.favorite.common;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;

import com.vivo.favorite.base.utils.ResourceUtils;
import com.vivo.favorite.common.utils.WindowUtils;

public abstract class BaseVmActivity<V extends ViewBinding, T extends ViewModel>  extends AppCompatActivity {
    protected V binding;
    protected T viewModel;

    protected abstract V createBinding();

    protected abstract Class<T> getViewModelClass();

    protected abstract void initViews();

    protected abstract void initObservers();

    protected boolean isAddWindowTransitionsAnim() {
        return false;
    }

    @Override
    protected void onCreate(@Nullable android.os.Bundle bundle) {
        super.onCreate(bundle);
        binding = createBinding();
        setContentView(binding.getRoot());
        // Scoped to this activity, so the same instance survives recreation on configuration
        // changes.
        viewModel = new ViewModelProvider(this).get(getViewModelClass());
        initObservers();
        initViews();
        if (isAddWindowTransitionsAnim()) {
            WindowUtils.addTransitionsAnim(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // binding is null from here on.
        binding = null;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        getWindow().setNavigationBarColor(ResourceUtils.getColor(R.color.page_bg_color));
        WindowUtils.setupWindow(this);
    }

    @Override
    public boolean isImmersive() {
        // Reports immersive mode as always on.
        return true;
    }
}
