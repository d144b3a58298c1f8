package com.vivo.favorite.ui;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.vivo.favorite.memory.db.MemoryDataManager;
import com.vivo.favorite.memory.db.bean.MemoryInfoBean;
import com.vivo.favorite.start.UiProcess;
import com.vivo.favorite.ui.fragment.MemoryRecycleFragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import adapter.MemoryAdapter;

/** The memory recycle bin for the tests: memories deleted through the store, the page opened on them, its cards and menu. */
final class RecycleBin {

    final MemoryRecycleFragment fragment;
    final MemoryAdapter adapter;

    private RecycleBin(MemoryRecycleActivity activity) {
        fragment = (MemoryRecycleFragment) activity.getSupportFragmentManager().findFragmentById(R.id.activity_fragment);
        adapter = ReflectionHelpers.getField(fragment, "adapter");
    }

    /** Stores and deletes a memory of each title (the title is its guid too), then opens the bin on them. */
    static RecycleBin open(String... titles) {
        for (String title : titles) {
            MemoryInfoBean memory = new MemoryInfoBean();
            memory.setGuid(title);
            memory.setTitle(title);
            MemoryDataManager.get().saveMemory(memory, new ArrayList<>(), null);
            MemoryDataManager.get().deleteMemory(memory, null);
        }
        RecycleBin bin = new RecycleBin(Robolectric.buildActivity(MemoryRecycleActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MemoryRecycleActivity.class)).setup().get());
        bin.waitForCount(titles.length);
        return bin;
    }

    void waitForCount(int count) {
        for (int i = 0; i < 20 && adapter.getItemCount() != count; i++) {
            UiProcess.settle();
        }
    }

    /** Taps the card of the memory with this title. */
    void tapCard(String title) {
        RecyclerView list = fragment.getView().findViewById(R.id.recycler_view);
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (title.equals(adapter.getItem(i).getTitle())) {
                list.findViewHolderForAdapterPosition(i).itemView.performClick();
            }
        }
        UiProcess.settle();
    }

    /** The bottom menu's items, restore first. */
    List<View> menuItems() {
        List<View> items = new ArrayList<>();
        collect(fragment.getView().findViewById(R.id.bottom_menu), items);
        return items;
    }

    private static void collect(View view, List<View> items) {
        if (view.getId() == R.id.item_root) {
            items.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), items);
            }
        }
    }
}
