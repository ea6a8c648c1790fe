package com.lordalia.stvgamesdk.plugin.framework.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Map 按值排序
 */
public class SortUtil {

    /**
     * 按 comparator 给值排序，返回保持该顺序的 LinkedHashMap；排序是稳定的
     */
    public static <K, V> Map<K, V> sortMapByValue(Map<K, V> map, final Comparator<? super V> comparator) {
        // Sorts a copy of the entries, so the input map is left unchanged.
        List<Map.Entry<K, V>> entries = new ArrayList<>(map.entrySet());
        // Collections.sort is stable: entries with equal values keep the input map's iteration
        // order.
        Collections.sort(entries, new Comparator<Map.Entry<K, V>>() {
            @Override
            public int compare(Map.Entry<K, V> o1, Map.Entry<K, V> o2) {
                return comparator.compare(o1.getValue(), o2.getValue());
            }
        });
        Map<K, V> sorted = new LinkedHashMap<>();
        for (Map.Entry<K, V> entry : entries) {
            sorted.put(entry.getKey(), entry.getValue());
        }
        return sorted;
    }
}
