/*
 * A horizontal LinearLayout that places a navigation menu panel beside a main content view.
 * Opening or closing toggles the panel's visibility, and onLayout then puts the panel at the left
 * edge or off-screen to its left. setmViewMain must run before measure, layout, open, close or
 * setNormalNavigationWidth, since it inflates the menu layout and sets menuView, mainView and
 * menuLayout, which those methods dereference. The list adapter shows navigationList, which
 * DisplayHelper binds on setup and again on each open. An item click shows a selection view
 * through SelectViewHelper, and the close button reports to the host through MenuDismissListener.
 */
package com.vivo.rxui.view.navigation.vague;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Scroller;

import com.vivo.libresponsive.R;

import display.DisplayHelper;
import display.SelectViewHelper;

import menu.MenuDismissListener;
import menu.MenuItem2;
import menu.MenuItemAdapter;

import java.util.ArrayList;
import java.util.List;

public class SlidingMenu extends LinearLayout implements AdapterView.OnItemClickListener {

	/**
	 * Receives onDismiss when the menu's close button is pressed; AddViewHelpView passes itself
	 * here.
	 */
	private final MenuDismissListener host;
	private static final String TAG = SlidingMenu.class.getName();
	private Context context;
	private View menuView;
	private View mainView;
	private Scroller scroller;
	private Scroll_State scrollState;
	private boolean opened = false;
	private View menuLayout;
	private LinearLayout navigationLayout;
	private MenuItemAdapter adapter;
	private List<MenuItem2> navigationList = new ArrayList<>();
	private SelectViewHelper helper;
	private SlidingMenuListener listener;

	public void setNormalNavigationWidth(int navigationWidth) {
		// Depends on menuLayout, so it is only valid after setmViewMain. The width is passed
		// through DisplayHelper.scale before use, and the height fills the parent.
		navigationLayout = menuLayout.findViewById(R.id.navigation_llayout);
		navigationLayout.setLayoutParams(new LinearLayout.LayoutParams(DisplayHelper.getInstance(context).scale(navigationWidth),
				LinearLayout.LayoutParams.MATCH_PARENT));
	}
	public SlidingMenu(Context context, MenuDismissListener dismissListener) {
		super(context);
		this.context = context;
		this.helper = new SelectViewHelper(context);
		this.host = dismissListener;
		setOrientation(LinearLayout.HORIZONTAL);
		initScroller(context);
	}
	private enum Scroll_State {
		Scroll_to_Open, Scroll_to_Close
	};
	private void initScroller(Context context) {
		scroller = new Scroller(context);
	}

	public interface SlidingMenuListener {
	}


	public boolean isOpened() {
		return opened;
	}


	/**
	 * 关闭菜单;
	 */
	public void close() {
		scrollState = Scroll_State.Scroll_to_Close;
		// Besides hiding the panel, this dismisses any selection view opened by an item click;
		// scrollState is set but not read in this class.
		hideMenuView();
		helper.dismiss();
		opened = false;
	}

	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), 0);
		}
		invalidate();
	}


	public void hideMenuView() {
		menuView.setVisibility(GONE);
	}


	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A new selection layout is inflated on every click and shown against mainView; position
		// and id are not used.
		helper.show(mainView, LayoutInflater.from(context).inflate(R.layout.select_view_layout, null));
	}

	protected void onLayout(boolean changed, int l, int t, int r, int b) {

		// A visible menu takes [0, menu width) and the main view the rest. For example, a width of
		// 300 with r - l = 1080 gives the main view 300..1080. A hidden menu is placed off-screen at
		// [-width, 0).
		if (menuView.getVisibility() == View.VISIBLE) {
			menuView.layout(0, 0, menuView.getMeasuredWidth(), b - t);
			mainView.layout(menuView.getMeasuredWidth(), 0, r - l, b - t);
		} else {
			menuView.layout(-menuView.getMeasuredWidth(), 0, 0, b - t);
			mainView.layout(0, 0, r - l, b - t);
		}

	}

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		Log.d(TAG, widthMeasureSpec + "      " + heightMeasureSpec);
		// The menu is always measured with the fixed width spec 250, whatever width spec arrives.
		menuView.measure(250, heightMeasureSpec);
		if (menuView.getVisibility() == View.VISIBLE) {
			mainView.measure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	public void open() {
		Log.d(TAG, "open（）");
		scrollState = Scroll_State.Scroll_to_Open;
		showMenuView();
		opened = true;
	}
	public void setOnSlidingMenuListener(SlidingMenuListener listener) {
		this.listener = listener;
	}

	public void setmViewMain(View view) {
		menuLayout = LayoutInflater.from(context).inflate(R.layout.menu_main_layout, null);
		// Adding the menu first puts it at index 0, ahead of the main view, and it starts hidden,
		// so the first layout places it off-screen.
		setmViewMenu(menuLayout);
		mainView = view;
		addView(view, new LinearLayout.LayoutParams(-1, -1));

		DisplayHelper.getInstance(context).bindNavigationList(navigationList);
		menuLayout.findViewById(R.id.right_content).setVisibility(INVISIBLE);
		// This local ListView shadows the field of the same name; the adapter below gets the bound
		// list through this.navigationList.
		ListView navigationList = menuLayout.findViewById(R.id.navigation_list);
		adapter = new MenuItemAdapter(context, this.navigationList);
		navigationList.setAdapter(adapter);
		navigationList.setOnItemClickListener(this);
		menuLayout.findViewById(R.id.button_close).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The host's onDismiss in AddViewHelpView calls closeNavigation, which closes this
				// menu too; opened is then cleared here as well.
				host.onDismiss();
				opened = false;
			}
		});
	}

	public void setmViewMenu(View view) {
		menuView = view;
		addView(view);
		hideMenuView();
	}


	public void showMenuView() {
		// Rebinds the navigation list to DisplayHelper on every show, not only during setup.
		DisplayHelper.getInstance(context).bindNavigationList(navigationList);
		menuView.setVisibility(VISIBLE);
	}

}
