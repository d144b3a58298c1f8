/*
 * Reorders a list of recognized items by configured names. Ignored names are dropped, priority
 * names go first in config order, posteriority names go last, and the rest keep their original
 * order in between. The result is paired with the configured business type.
 */
package com.vivo.favorite.persondata.fillform.config.bean;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.vivo.favorite.base.utils.CollectionUtils;
import com.vivo.favorite.persondata.bean.aibeans.AiResultPositionBean;

import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

/**
 * @apiNote 优先级策略配置信息
 */
@Keep
public class PolicyBean {
    public String fillFormType; // 业务类型
    @Nullable
    public ArrayList<String> fillItemPriority; // 优先级最高项
    @Nullable
    public ArrayList<String> fillItemPosteriority; // 优先级最低项
    @Nullable
    public ArrayList<String> ignoreItem; 
    public boolean isPageChange = false; // 是否跨页面输入
    public int top = -1;

    /**
     * @apiNote 排序后的策略
     * @param list 内容
     * @return 排序后的AiResultPositionBeans
     */
    private List<AiResultPositionBean> getSortedList(List<AiResultPositionBean> list, ArrayList<String> configList) {
        List<AiResultPositionBean> resultList = new ArrayList<>();
        // 遍历数据位置命名
        for (String idNum : configList) {
            // 数据位置命名与config配置名称是否相同
            AiResultPositionBean idNumAi = null;
            for (AiResultPositionBean itemAi : list) {
                if (idNum.equals(itemAi.getName())) {
                    idNumAi = itemAi;
                    break;
                }
            }
            // idNumAi有效
            if (idNumAi != null) {
                resultList.add(idNumAi);
                list.remove(idNumAi);
            }
        }
        return resultList;
    }

    /**
     * @apiNote 根据config 策略过滤排序后的数据
     * @param list 数据泛型
     * @return 业务类型与排序后的数据
     */
    public Pair<String, List<AiResultPositionBean>> apply(List<AiResultPositionBean> list) {
        // 浅拷贝
        List<AiResultPositionBean> copy = new ArrayList<>(list);
        // 清除忽略选项
        if (!CollectionUtils.isCollectionEmpty(ignoreItem)) {
            copy.removeIf(bean -> ignoreItem.contains(bean.getName()));
        }
        List<AiResultPositionBean> priorityList;
        if (CollectionUtils.isCollectionEmpty(fillItemPriority)) {
            priorityList = new ArrayList<>();
        } else {
            priorityList = getSortedList(copy, fillItemPriority);
        }
        List<AiResultPositionBean> posteriorityList;
        if (CollectionUtils.isCollectionEmpty(fillItemPosteriority)) {
            posteriorityList = new ArrayList<>();
        } else {
            // Runs after the priority pass, so a name in both lists is taken by priority and
            // nothing is left for this pass.
            posteriorityList = getSortedList(copy, fillItemPosteriority);
        }

        List<AiResultPositionBean> result = new ArrayList<>();
        if (!CollectionUtils.isCollectionEmpty(priorityList)) {
            result.addAll(priorityList);
        }
        if (!CollectionUtils.isCollectionEmpty(copy)) {
            result.addAll(copy);
        }
        if (!CollectionUtils.isCollectionEmpty(posteriorityList)) {
            result.addAll(posteriorityList);
        }
        return new Pair<>(fillFormType, result);
    }

    /**
     * top is not printed.
     */
    @Override
    public String toString() {
        return "PolicyBean{" +
                "fillFormType='" + fillFormType + '\'' +
                ", fillItemPriority=" + fillItemPriority +
                ", fillItemPosteriority=" + fillItemPosteriority +
                ", ignoreItem=" + ignoreItem +
                ", isPageChange=" + isPageChange +
                '}';
    }
}
