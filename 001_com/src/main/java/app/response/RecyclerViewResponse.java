/*
 * Updates a RecyclerView for a responsive change. For a vertical GridLayoutManager or
 * StaggeredGridLayoutManager, it sets the span count to the effective column count. It then
 * notifies an IResponseAdapter and re-sets the adapter so the items are bound again. Any Throwable
 * raised along the way is logged and turned into a false result, so the caller goes on to walk the
 * children as if no handler had matched.
 */
package app.response;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import responsive.attrs.ResponsiveAttrs;
import responsive.IResponseAdapter;
import responsive.IViewResponse;
import util.system.LogUtils;

public class RecyclerViewResponse implements IViewResponse {
    private final String tag = "RecyclerViewResponse";

    public RecyclerViewResponse() {
    }

    @Override
    public boolean apply(View view, boolean isUseResponse, ResponsiveAttrs rxuiAttrs) {
        try {
            if (view instanceof RecyclerView) {
                RecyclerView recyclerView = (RecyclerView) view;
                // 处理列数
                if (rxuiAttrs.getResponseAttrs().getNumColumns() > 0 && rxuiAttrs.getEffectiveNumColumns() > 0) {
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    if (layoutManager instanceof GridLayoutManager) {
                        GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
                        // Only vertical grids are changed, because in a horizontal grid the span
                        // count is the number of rows rather than columns.
                        if (gridLayoutManager.getOrientation() == GridLayoutManager.VERTICAL) {
                            if (gridLayoutManager.getSpanCount() != rxuiAttrs.getEffectiveNumColumns()) {
                                gridLayoutManager.setSpanCount(rxuiAttrs.getEffectiveNumColumns());
                            }
                        }
                    } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                        StaggeredGridLayoutManager gridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                        if (gridLayoutManager.getOrientation() == StaggeredGridLayoutManager.VERTICAL) {
                            if (gridLayoutManager.getSpanCount() != rxuiAttrs.getEffectiveNumColumns()) {
                                gridLayoutManager.setSpanCount(rxuiAttrs.getEffectiveNumColumns());
                            }
                        }
                    } else {
                        // Any other layout manager, such as LinearLayoutManager, has no span count
                        // and only gets the adapter refresh below.
                        LogUtils.debugIfForced(tag, "updateRecyclerViewLayoutManager not support :");
                    }
                }

                // 对支持响应式布局的adapter进行设置
                RecyclerView.Adapter adapter = recyclerView.getAdapter();
                if (adapter instanceof IResponseAdapter) {
                    IResponseAdapter responseAdapter = (IResponseAdapter) adapter;
                    if (isUseResponse) {
                        responseAdapter.onShow();
                    } else {
                        responseAdapter.onHide();
                    }
                }
                // Detaching and re-attaching the same adapter makes the RecyclerView discard its
                // view holders and bind fresh ones. Returning true stops the caller's descent.
                recyclerView.setAdapter(null);
                recyclerView.setAdapter(adapter);
                return true;
            }
        } catch (Throwable t) {
            LogUtils.error(tag, "onResponseChanged t : " + t.getMessage());
        }
        return false;
    }
}
