package com.lordalia.stvgamesdk.plugin.manager.online_params;

import com.lordalia.stvgamesdk.plugin.bean.MainConfig;

import java.util.Comparator;

/**
 * 用户中心入口按 index 从小到大排列
 */
public class MainConfigComparator implements Comparator<MainConfig> {
    @Override
    public int compare(MainConfig o1, MainConfig o2) {
        // Null entries sort after every index.
        int index1 = o1 == null ? Integer.MAX_VALUE : o1.getIndex();
        int index2 = o2 == null ? Integer.MAX_VALUE : o2.getIndex();
        // The indexes are compared, not subtracted: MAX_VALUE minus a negative index would
        // overflow and flip the order.
        return index1 < index2 ? -1 : (index1 == index2 ? 0 : 1);
    }
}
