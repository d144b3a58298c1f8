/*
 * Applies a responsive state to a GridView. It sets the effective column count when both the
 * response column count and the effective count are positive. It then tells an IResponseAdapter to
 * show or hide, and re-sets the same adapter so the grid rebuilds its cells.
 */
package app.response;

import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;

import responsive.attrs.ResponsiveAttrs;
import responsive.IResponseAdapter;
import responsive.IViewResponse;

public class GridViewResponse implements IViewResponse {
    public GridViewResponse() {
    }

    @Override
    public boolean apply(View view, boolean isUseResponse, ResponsiveAttrs attrs) {
        if (view instanceof GridView) {
            GridView gridView = (GridView) view;
            // 处理列数
            if (attrs.getResponseAttrs().getNumColumns() > 0 && attrs.getEffectiveNumColumns() > 0) {
                gridView.setNumColumns(attrs.getEffectiveNumColumns());
            }

            ListAdapter listAdapter = gridView.getAdapter();
            if (listAdapter instanceof IResponseAdapter) {
                IResponseAdapter responseAdapter = (IResponseAdapter) listAdapter;
                if (isUseResponse) {
                    responseAdapter.onShow();
                } else {
                    responseAdapter.onHide();
                }
            }
            // Clearing and re-setting the same adapter makes the grid recreate its item views with
            // the new layout. Returning true tells the caller not to walk this grid's children.
            gridView.setAdapter(null);
            gridView.setAdapter(listAdapter);
            return true;
        }
        return false;
    }
}
