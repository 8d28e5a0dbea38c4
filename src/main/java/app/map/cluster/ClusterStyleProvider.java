/*
 * Chooses an icon background by cluster size; null falls back to the default.
 */
package app.map.cluster;

import android.graphics.drawable.Drawable;

/**
 * 根据聚合数量提供图标背景
 */
public interface ClusterStyleProvider {
    Drawable getDrawable(int count);
}
