/*
 * Base for memory pages that take their view binding class from the subclass's type argument and
 * inflate it by reflection. The hosted memory fragment is kept in a protected field shared with
 * subclasses. Subclasses call initContentView, then set that field. onDestroy removes the fragment
 * from the manager.
 */
package com.vivo.favorite.memory;

import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.viewbinding.ViewBinding;

import com.vivo.favorite.common.BaseActivity;
import com.vivo.favorite.memory.fragment.BaseMemoryInfoFragment;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.ParameterizedType;

/**
 * description：记忆页基类
 */
public abstract class BaseMemoryInfoActivity<VB extends ViewBinding>
extends BaseActivity {

	protected VB binding;
	protected BaseMemoryInfoFragment fragment;

	// Inflates the binding class given as type argument through its static inflate method
	private void inflateBinding() {
		Class cls;
		// For AddEditMemoryInfoActivity this is BaseMemoryInfoActivity<ActivityMemoryinfoBinding>,
		// so argument 0 is ActivityMemoryinfoBinding.
		ParameterizedType genericSuperclass = (ParameterizedType) getClass().getGenericSuperclass();
		if (genericSuperclass == null) {
			ParameterizedType parentGenericSuperclass = (ParameterizedType) getClass().getSuperclass().getGenericSuperclass();
			if (parentGenericSuperclass == null) {
				// Neither level is parameterized here, so binding is left null.
				return;
			}
			cls = (Class<VB>)
			parentGenericSuperclass.getActualTypeArguments()[0];
		} else {
			cls = (Class<VB>)
			genericSuperclass.getActualTypeArguments()[0];
		}
		try {
			// invoke gets a null receiver because inflate is static. A failed call is only logged,
			// which leaves binding null.
			this.binding = (VB) cls.getMethod(
					"inflate", LayoutInflater.class).invoke(null, getLayoutInflater());
		} catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
			e.printStackTrace();
		}
	}

	public View initContentView() {
		inflateBinding();
		// Requires a non-null binding; getRoot is called without a check.
		return this.binding.getRoot();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		FragmentManager supportFragmentManager = getSupportFragmentManager();
		if (supportFragmentManager != null) {
			BaseMemoryInfoFragment fragment = this.fragment;
			if (fragment != null) {
				// A plain commit would throw once the state is saved, which is common by
				// onDestroy.
				supportFragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
			}
		}
	}
}
