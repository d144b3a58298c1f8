/*
 * Lists the persons found for import as expandable rows, each with a tri-state check box, a count
 * subtitle and a nested ImportCardAdapter list of that person's cards, under one header showing
 * how many persons are selected. Row and check box clicks write the bean's selectedStatus. The
 * bean's value listeners then call updateCardSelection to push that status down to the cards and
 * refresh the header, and selectedNum changes refresh the subtitle and report the grand total
 * through SelectedNumListener. convert attaches these listeners to the bean and onViewRecycled
 * detaches them through the view tag. Expanding and collapsing a card list animates its height
 * from heights cached in heightMap and rotates an arrow that records the open state on the bean.
 */
package com.vivo.favorite.persondata.adapter;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.PathInterpolator;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torviria.widget.listitem.VListContent;
import com.torviria.widget.selection.VCheckBox;
import com.vivo.favorite.base.utils.CollectionUtils;
import com.vivo.favorite.base.utils.DisplayUtils;
import com.vivo.favorite.base.utils.ResourceUtils;
import com.vivo.favorite.base.utils.ScreenUtils2;
import com.vivo.favorite.base.utils.StringUtil;
import com.vivo.favorite.common.utils.CornerRadiusUtils;
import com.vivo.favorite.persondata.R;
import com.vivo.favorite.persondata.bean.aibeans.ImportCardBean;
import com.vivo.favorite.persondata.bean.aibeans.ImportPersonBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.AppContext;
import binding.HeaderBinding;
import binding.ItemBinding;

import helper.ContactPickerHelper;

public class ImportPersonAdapter extends BaseQuickAdapter<ImportPersonBean, BaseViewHolder> {
    private final HeaderBinding headerBinding;
    private SelectedNumListener selectedNumListener;
    private ExpandListener expandListener;
    /**
     * Expanded card-list heights keyed by the person's display name, recorded after layout each
     * time a list is shown; a missing or zero entry makes a later expand or collapse skip the
     * height animation.
     */
    private final Map<String, Integer> heightMap = new HashMap<>();
    private final ContactPickerHelper contactPickerHelper;

    /**
     * gridEnabled is read once from the header's grid container; gridIndent is true only when it
     * is enabled on a wide screen outside split screen, and convert applies it to each row.
     */
    private final boolean gridEnabled;
    private boolean gridIndent;

    public ImportPersonAdapter(Context mContext, List<ImportPersonBean> data, ContactPickerHelper contactPickerHelper) {
        super(R.layout.item_import_credential_person_title, data);
        this.contactPickerHelper = contactPickerHelper;

        headerBinding = HeaderBinding.inflate(LayoutInflater.from(mContext));

        headerBinding.heading.setTitle(AppContext.getContext().getString(R.string.import_credential_owner_2, 0, data.size()));
        headerBinding.heading.getTitleView().setTextSize(13);
        headerBinding.heading.getTitleView().setTextColor(ResourceUtils.getColor(R.color.black_47));
        headerBinding.heading.setMarginStartAndEnd(DisplayUtils.dp2px(mContext, 4));
        headerBinding.heading.l(DisplayUtils.dp2px(mContext, 3));
        headerBinding.heading.n(DisplayUtils.dp2px(mContext, 3));

        gridEnabled = headerBinding.gridContainer.b();
        boolean isSplit = ScreenUtils2.isSplitScreen(mContext);
        gridIndent = gridEnabled && ScreenUtils2.isWideScreen() && !isSplit;
        // The header itself never indents, whatever gridIndent is.
        headerBinding.gridContainer.setGridIndent(false);
        headerBinding.gridContainer.setPadding(0, 0, 0, 0);
        addHeaderView(headerBinding.getRoot());

        // Recounts from the beans' selectedStatus, so persons already selected when the adapter is
        // built show in the header; before this the title reads 0 of the list size.
        updateTitleNumView();
        heightMap.clear();
    }

    /**
     * Maps a person status onto the check box: 2 and 1 each get their own value, and 0 or any
     * other status falls to the last branch; the check box listener in convert maps these values
     * back the other way.
     */
    private void applyCheckStatus(VCheckBox checkBox, @ImportPersonBean.ImportPersonStatusType int status) {
        if (status == 2) {
            checkBox.w(10);
        } else if (status == 1) {
            checkBox.w(20);
        } else {
            checkBox.w(30);
        }
    }

    /**
     * Rotates the arrow over 350 ms and derives the open state from the start angle: starting at 0
     * means the list is opening (0 to 180), so isOpenList becomes true, and any other start sets
     * it false; the content description follows the new state for accessibility.
     */
    private void animateArrow(ImageView arrow, float from, float to, ImportPersonBean bean) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(arrow, "rotation", from, to);
        animator.setDuration(350);
        PathInterpolator pathInterpolator = new PathInterpolator(0.2f, 0.15f, 0f, 1f);
        animator.setInterpolator(pathInterpolator);
        animator.start();
        bean.isOpenList = from == 0f;
        if (bean.isOpenList) {
            arrow.setContentDescription(ResourceUtils.getString(R.string.up_arrow));
        } else {
            arrow.setContentDescription(ResourceUtils.getString(R.string.down_arrow));
        }
    }

    /**
     * Adds the in-database tip on a new line only when the person has existing info.
     */
    private String appendDbTip(String base, boolean isExistInfo) {
        return isExistInfo ? base + "\n" + ResourceUtils.getString(R.string.import_card_info_part_in_db_tip) : base;
    }

    /**
     * Chooses the string by count: with 3 of 5 cards selected, the selectedNum > 1 branch uses
     * import_credential_card_info_1, while 0 or 1 uses import_credential_card_info; both take the
     * total from getTotalNum, and the subtitle switches to the highlight colour while isExistInfo
     * is set.
     */
    private void updateSubtitle(VListContent card, ImportPersonBean item, int selectedNum) {
        if (card == null || item == null) {
            return;
        }
        if (selectedNum > 1) {
            card.setSubtitle(appendDbTip(AppContext.getContext()
                    .getString(R.string.import_credential_card_info_1, selectedNum, item.getTotalNum()), item.isExistInfo.get()));
        } else {
            card.setSubtitle(appendDbTip(AppContext.getContext()
                    .getString(R.string.import_credential_card_info, selectedNum, item.getTotalNum()), item.isExistInfo.get()));
        }
        card.getSubtitleView().setTextColor(item.isExistInfo.get() ? ResourceUtils.getColor(R.color.import_tip_high_light_color) : ResourceUtils.getColor(R.color.content_card_content_color));
    }

    public void setExpandListener(ExpandListener expandListener) {
        this.expandListener = expandListener;
    }

    /**
     * Sums selectedNum over every person in the data, not only bound rows; nothing is reported
     * while no listener is set.
     */
    public void notifySelectedTotal() {
        List<ImportPersonBean> items = getData();
        int selectedTotal = 0;
        for (ImportPersonBean item : items) {
            selectedTotal += item.selectedNum.get();
        }
        if (selectedNumListener != null) {
            selectedNumListener.onTotalChanged(selectedTotal);
        }
    }

    /**
     * Pushes a person status down to the cards: 2 selects and 0 deselects every card of item type
     * 1, while 1 leaves the cards as they are. registerSelectListeners is called on the card
     * adapter once for each card whose isSelected has no listener yet. The header count and the
     * check box are then brought in line with the status.
     */
    public void updateCardSelection(VCheckBox parentCheckBox, ImportPersonBean item, @ImportPersonBean.ImportPersonStatusType int checkStatus, ImportCardAdapter importCardAdapter) {
        if (parentCheckBox == null || item == null) {
            return;
        }
        List<ImportCardBean> cards = item.getCardList();
        if (CollectionUtils.isNotEmpty(cards)) {
            for (ImportCardBean card : cards) {
                // only cards of item type 1 follow the person's check status
                if (card.getItemType() == 1) {
                    if (checkStatus == 2) {
                        card.isSelected.set(true);
                    }
                    if (checkStatus == 0) {
                        card.isSelected.set(false);
                    }
                }
                if (card.isSelected.getListener() == null) {
                    importCardAdapter.registerSelectListeners();
                }
            }
        }
        updateTitleNumView();
        applyCheckStatus(parentCheckBox, checkStatus);
    }

    /**
     * Recomputes the indent from the current screen state and redraws every row even when it is
     * unchanged, so convert reapplies the grid settings.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void refreshGridIndent() {
        boolean isSplit = ScreenUtils2.isSplitScreen(mContext);
        boolean newIndent = gridEnabled && ScreenUtils2.isWideScreen() && !isSplit;
        if (newIndent != gridIndent) {
            gridIndent = newIndent;
        }
        notifyDataSetChanged();
    }

    /**
     * Counts persons with status 1 or 2 as selected; for example statuses 2, 1, 0 give 2 selected
     * of 3.
     */
    public void updateTitleNumView() {
        if (headerBinding != null) {
            List<ImportPersonBean> persons = getData();
            long selectedNum = persons.stream()
                    .filter(item -> item.selectedStatus.get() == 1 || item.selectedStatus.get() == 2)
                    .count();
            headerBinding.heading.setTitle(AppContext.getContext().getString(R.string.import_credential_owner_2, (int) selectedNum, persons.size()));
        }
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ImportPersonBean item) {
        // humaName is also this row's key in heightMap.
        final String humaName = StringUtil.safeText(item.personName.get());
        ItemBinding binding = ItemBinding.bind(baseViewHolder.itemView);
        CornerRadiusUtils.setCornerRadius(binding.cornerView, 100);
        // The else branch turns the indent off and zeroes the padding, since a recycled row view
        // keeps the settings of its last bind.
        if (gridIndent) {
            binding.gridContainer.setGridIndent(true);
            binding.gridContainer.setIndentType(0);
        } else {
            binding.gridContainer.setGridIndent(false);
            binding.gridContainer.a();
            binding.gridContainer.setPadding(0, 0, 0, 0);
        }

        binding.gridContainer.d();
        binding.personContent.setIconSize(0);
        binding.personContent.setMarginStartAndEnd(0);
        String name = humaName;
        // Appends the self label only when an old person exists and is marked as self.
        if (item.getOldPerson() != null) {
            if (item.getOldPerson().getIsSelf()) {
                name = humaName + "(" + ResourceUtils.getString(R.string.belong_ship_self) + ")";
            }
        }
        binding.personContent.setTitle(name);
        updateSubtitle(binding.personContent, item, item.selectedNum.get());
        binding.personContent.setWidgetType(2);
        binding.personContent.e(false, false);

        // A new arrow view is built on every bind and set as the row's custom widget; its click
        // listener below drives expand and collapse.
        ImageView arrow = new ImageView(binding.personContent.getContext());
        arrow.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        arrow.setImageResource(R.drawable.torviria_vlistitem_icon_arrow_down_normal_rom13_5);
        arrow.setPadding(DisplayUtils.dp2px(binding.personContent.getContext(), 14), 0, DisplayUtils.dp2px(binding.personContent.getContext(), 14), 0);
        arrow.setContentDescription(ResourceUtils.getString(R.string.down_arrow));
        binding.personContent.setCustomWidgetView(arrow);

        binding.personContent.setMarginStart(DisplayUtils.dp2px(binding.personContent.getContext(), 14));
        binding.personContent.setMarginEnd(0);

        // Resets the list height to WRAP_CONTENT, because the collapse animation leaves an
        // explicit height, possibly 0, in layout params that a recycled view would otherwise keep.
        ViewGroup.LayoutParams params = binding.cardRecyclerView.getLayoutParams();
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        binding.cardRecyclerView.setLayoutParams(params);

        LinearLayoutManager layoutManager = new LinearLayoutManager(binding.cardRecyclerView.getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        binding.cardRecyclerView.setLayoutManager(layoutManager);
        // A fresh card adapter per bind over this person's card list; the listeners below capture
        // it so status changes can reach its registerSelectListeners.
        ImportCardAdapter importCardAdapter = new ImportCardAdapter(item.getCardList(), item, contactPickerHelper);
        binding.cardRecyclerView.setAdapter(importCardAdapter);


        // The tag lets onViewRecycled find which bean's listeners to detach.
        baseViewHolder.itemView.setTag(R.id.item_import_person_title_ll, item);

        //listener
        binding.checkBox.setCheckMultiStatusChangeListener((button, currentStatus) -> {
            // map the check box's multi status to the person's selection status
            if (currentStatus == 10) {
                item.selectedStatus.set(2);
            } else if (currentStatus == 20) {
                item.selectedStatus.set(1);
            } else {
                item.selectedStatus.set(0);
            }
            // Cards and header are updated here directly, even when the bean listener below skips
            // its own update.
            updateCardSelection(binding.checkBox, item, item.selectedStatus.get(), importCardAdapter);
        });
        // Shows the bean's current status before the bean listener is attached.
        applyCheckStatus(binding.checkBox, item.selectedStatus.get());

        // When the status was written from the check box, the box already matches it and the early
        // returns skip a second updateCardSelection; a status written elsewhere, such as by a row
        // click, reaches the check box and cards here.
        item.selectedStatus.setOnValueChangedListener(newVal -> {
            // nothing to do when the check box already shows this status
            if (binding.checkBox.getCurrentCheckMultiStatus() == 10) {
                if (item.selectedStatus.get() == 2) {
                    return;
                }
            }
            if (binding.checkBox.getCurrentCheckMultiStatus() == 20) {
                if (item.selectedStatus.get() == 1) {
                    return;
                }
            }
            if (binding.checkBox.getCurrentCheckMultiStatus() == 30) {
                if (item.selectedStatus.get() == 0) {
                    return;
                }
            }
            updateCardSelection(binding.checkBox, item, newVal, importCardAdapter);
        });
        // Count changes refresh this row's subtitle and the grand total.
        item.selectedNum.setOnValueChangedListener(newVal -> {
            updateSubtitle(binding.personContent, item, newVal);
            notifySelectedTotal();
        });
        item.isExistInfo.setOnValueChangedListener(newVal -> updateSubtitle(binding.personContent, item, item.selectedNum.get()));
        item.personName.setOnValueChangedListener(newVal -> {
            binding.personContent.setTitle(StringUtil.safeText(newVal));
        });

        // Restores the open or closed state kept on the bean, since the view may last have shown
        // another person.
        arrow.setContentDescription(ResourceUtils.getString(item.isOpenList ? R.string.up_arrow : R.string.down_arrow));
        if (item.isOpenList) {
            binding.cardRecyclerView.setVisibility(View.VISIBLE);
            // The height is read in a post, after layout, so the measured height of the shown list
            // is what gets cached.
            binding.cardRecyclerView.post(() -> {
                int height = binding.cardRecyclerView.getHeight();
                heightMap.put(humaName, height);
            });
        } else {
            binding.cardRecyclerView.setVisibility(View.GONE);
        }

        // A GONE list (the first open after a closed bind) is made visible and the arrow turned
        // from 0 to 180. Otherwise a current height of 0 means the list was collapsed by animation
        // and grows back to the cached height, and any other height shrinks to 0. Example: cached
        // 600 and current 600 animate 600 to 0 with the arrow turning 180 to 0; the next click
        // animates 0 to 600. The expand listener is told the layout position and whether the list
        // will open.
        binding.personContent.getCustomWidget().setOnClickListener(v -> {
            int visibility = binding.cardRecyclerView.getVisibility();
            if (visibility == View.GONE) {
                if (expandListener != null) {
                    expandListener.onExpandChanged(baseViewHolder.getLayoutPosition(), true);
                }
                binding.cardRecyclerView.setVisibility(View.VISIBLE);
                binding.cardRecyclerView.post(() -> {
                    int height = binding.cardRecyclerView.getHeight();
                    heightMap.put(humaName, height);
                });
                animateArrow(arrow, 0f, 180f, item);
                return;
            }

            // With no cached height, or 0, the height animation is skipped, but the arrow still
            // turns and isOpenList still flips.
            Integer cachedHeight = heightMap.get(humaName);
            if (cachedHeight == null) cachedHeight = 0;

            int currentHeight = binding.cardRecyclerView.getHeight();
            if (expandListener != null) {
                expandListener.onExpandChanged(baseViewHolder.getLayoutPosition(), currentHeight == 0);
            }

            if (cachedHeight > 0) {
                // animate between collapsed height 0 and the cached expanded height
                ValueAnimator animator = ValueAnimator.ofInt(
                        currentHeight,
                        currentHeight == 0 ? cachedHeight : 0
                );
                // Writes each animated value as an explicit height, which is why convert resets
                // the height to WRAP_CONTENT.
                animator.addUpdateListener(animation -> {
                    int value = (int) animation.getAnimatedValue();
                    ViewGroup.LayoutParams lp = binding.cardRecyclerView.getLayoutParams();
                    lp.height = value;
                    binding.cardRecyclerView.setLayoutParams(lp);
                });
                animator.setDuration(350);
                animator.setInterpolator(new PathInterpolator(0.2f, 0.15f, 0f, 1f));
                animator.start();
            }

            animateArrow(
                    arrow,
                    currentHeight == 0 ? 0f : 180f,
                    currentHeight == 0 ? 180f : 0f,
                    item
            );
        });

        // Row and check box clicks toggle the same way: status 1 or 2 becomes 0, and 0 becomes 2,
        // never 1; the bean listener then updates the check box and cards.
        binding.personContent.setOnClickListener(v -> {
            if (item.selectedStatus.get() == 1 || item.selectedStatus.get() == 2) {
                item.selectedStatus.set(0);
            } else {
                item.selectedStatus.set(2);
            }
        });
        // Same toggle as a row click.
        binding.checkBox.setOnClickListener(v -> {
            if (item.selectedStatus.get() == 1 || item.selectedStatus.get() == 2) {
                item.selectedStatus.set(0);
            } else {
                item.selectedStatus.set(2);
            }
        });
    }

    @Override
    public void onViewRecycled(@NonNull BaseViewHolder holder) {
        super.onViewRecycled(holder);
        // Detaches the status, count, info and name listeners, so this bean no longer drives views that get
        // rebound to another row.
        ImportPersonBean oldItem = (ImportPersonBean) holder.itemView.getTag(R.id.item_import_person_title_ll);
        // oldItem is null for any holder that never went through convert, because only convert
        // sets the tag.
        if (oldItem != null && oldItem.selectedStatus != null) {
            oldItem.selectedStatus.setOnValueChangedListener(null);
        }

        if (oldItem != null && oldItem.selectedNum != null) {
            oldItem.selectedNum.setOnValueChangedListener(null);
        }

        if (oldItem != null && oldItem.isExistInfo != null) {
            oldItem.isExistInfo.setOnValueChangedListener(null);
        }

        if (oldItem != null && oldItem.personName != null) {
            oldItem.personName.setOnValueChangedListener(null);
        }
    }

    public void setSelectedNumListener(SelectedNumListener listener) {
        this.selectedNumListener = listener;
    }

    /**
     * Called before the list height changes; willExpand is true when the list is opening.
     */
    public interface ExpandListener {
        void onExpandChanged(int layoutPosition, boolean willExpand);
    }

    /**
     * Receives the sum of selectedNum over all persons.
     */
    public interface SelectedNumListener {
        void onTotalChanged(int selectedNum);
    }
}
