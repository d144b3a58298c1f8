/*
 * Tells a ViewPager's IResponseAdapter to switch to its responsive or plain content. It always
 * returns false, so the tree walk continues into the pager's children. No adapter re-set or page
 * refresh is done here.
 */
package app.response;

import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import responsive.attrs.ResponsiveAttrs;
import responsive.IResponseAdapter;
import responsive.IViewResponse;

public class ViewPagerResponse implements IViewResponse {

    public ViewPagerResponse() {

    }

    @Override
    public boolean apply(View view, boolean isUseResponse, ResponsiveAttrs attrs) {
        if (view instanceof ViewPager) {
            ViewPager viewPager = (ViewPager) view;
            PagerAdapter adapter = viewPager.getAdapter();
            if (adapter instanceof IResponseAdapter) {
                IResponseAdapter responseAdapter = (IResponseAdapter) adapter;
                if (isUseResponse) {
                    responseAdapter.onShow();
                } else {
                    responseAdapter.onHide();
                }
            }
        }
        return false;
    }
}
