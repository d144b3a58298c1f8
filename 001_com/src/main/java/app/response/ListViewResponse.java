/*
 * Re-binds a ListView's adapter so its rows are rebuilt after a responsive change. Before that, it
 * tells an IResponseAdapter whether the responsive layout is shown.
 */
package app.response;

import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import responsive.attrs.ResponsiveAttrs;
import responsive.IResponseAdapter;
import responsive.IViewResponse;

/**
 * 1、重新给ListView设置Adapter, 更新cell布局
 */
public class ListViewResponse implements IViewResponse {

    public ListViewResponse() {

    }

    @Override
    public boolean apply(View view, boolean isUseResponse, ResponsiveAttrs rxuiAttrs) {
       if (view instanceof ListView) {
           ListView listView = (ListView) view;
           ListAdapter listAdapter = listView.getAdapter();
           // A list with headers or footers wraps its real adapter in HeaderViewListAdapter.
           // Unwrapping reaches the adapter that may implement IResponseAdapter.
           if (listAdapter instanceof HeaderViewListAdapter) {
               listAdapter = ((HeaderViewListAdapter) listAdapter).getWrappedAdapter();
           }
           if (listAdapter instanceof IResponseAdapter) {
               IResponseAdapter responseAdapter = (IResponseAdapter) listAdapter;
               if (isUseResponse) {
                   responseAdapter.onShow();
               } else {
                   responseAdapter.onHide();
               }
           }
           // Setting null and then the same adapter forces the list to drop and recreate its rows.
           // Returning true stops the walk at this view.
           listView.setAdapter(null);
           listView.setAdapter(listAdapter);
           return true;
       }
       return false;
    }
}
