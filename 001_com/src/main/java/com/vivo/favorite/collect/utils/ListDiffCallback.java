package com.vivo.favorite.collect.utils;

import android.text.TextUtils;

import androidx.recyclerview.widget.DiffUtil;

import com.vivo.favorite.collect.db.bean.CollectInfoBean;
import com.vivo.favorite.collect.db.bean.TitleBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import editcontrol.EditControlHost;

/**
 * The change between two association lists: rows are the same item when they are of one type and
 * the same saved item (dbId), the same title or an equal schedule; their contents are the same
 * when they are equal.
 */
public class ListDiffCallback extends DiffUtil.Callback {
    private final List<EditControlHost> oldList;
    private final List<EditControlHost> newList;

    public ListDiffCallback(List<EditControlHost> oldList, List<EditControlHost> newList) {
        this.oldList = oldList == null ? new ArrayList<>() : new ArrayList<>(oldList);
        this.newList = newList == null ? new ArrayList<>() : new ArrayList<>(newList);
    }

    @Override
    public int getOldListSize() {
        return oldList.size();
    }

    @Override
    public int getNewListSize() {
        return newList.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        EditControlHost oldItem = oldList.get(oldItemPosition);
        EditControlHost newItem = newList.get(newItemPosition);
        if (oldItem == null || newItem == null || oldItem.getAssociateItemType() != newItem.getAssociateItemType()) {
            return false;
        }
        if (oldItem instanceof CollectInfoBean && newItem instanceof CollectInfoBean) {
            return Objects.equals(((CollectInfoBean) oldItem).getDbId(), ((CollectInfoBean) newItem).getDbId());
        }
        if (oldItem instanceof TitleBean && newItem instanceof TitleBean) {
            return TextUtils.equals(((TitleBean) oldItem).getTitle(), ((TitleBean) newItem).getTitle());
        }
        return oldItem.equals(newItem);
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        return Objects.equals(oldList.get(oldItemPosition), newList.get(newItemPosition));
    }
}
