/*
 * Chooses the pixel size of social icons for a screen density from a sorted table of density to
 * size.
 */
package com.yandex.auth.social;

import android.util.DisplayMetrics;

import com.yandex.auth.util.AuthUtils;

import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * Calculate size of social button icon according to dpi
 */
public final class IconSizeCalculator {
    private SortedMap<Integer, Integer> sizes = new TreeMap<Integer, Integer>();
    int iconSize;

    public IconSizeCalculator(int dpi) {
        sizes.put(DisplayMetrics.DENSITY_MEDIUM, 44);
        sizes.put(DisplayMetrics.DENSITY_HIGH, 66);
        if (AuthUtils.isSdkAtLeast(9)) {
            sizes.put(DisplayMetrics.DENSITY_XHIGH, 88);
        }
        if (AuthUtils.isSdkAtLeast(16)) {
            sizes.put(DisplayMetrics.DENSITY_XXHIGH, 132);
        }
        int density = DisplayMetrics.DENSITY_MEDIUM;
        int iconSize = 44;
        // Picks the smallest registered density not below dpi, or the largest when dpi exceeds
        // them all. With dpi 200, the first entry sets 160/44 (160 < 200), the second sets 240/66
        // (160 < 200), then 240 < 200 fails, so the size is 66.
        for (Map.Entry<Integer, Integer> entry : sizes.entrySet()) {
            if (density < dpi) {
                density = entry.getKey();
                iconSize = entry.getValue();
            }
        }
        this.iconSize = iconSize;
    }
}
