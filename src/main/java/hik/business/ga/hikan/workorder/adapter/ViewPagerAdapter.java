/*
 * Pages through a list of prebuilt Views in a ViewPager. On instantiation the view at the
 * requested position is added to the container, and on destroy it is removed. The View itself is
 * the page key, which isViewFromObject compares by identity.
 */
package hik.business.ga.hikan.workorder.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * viewpager适配器
 */
public class ViewPagerAdapter extends PagerAdapter {

    /**
     * Held by reference. Callers can append views to it and then call notifyDataSetChanged,
     * because getCount reads the list's current size.
     */
    protected List<View> pageViews;

    /**
     * @param pageViews 初始的视图列表
     */
    public ViewPagerAdapter(List<View> pageViews) {
        this.pageViews = pageViews;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // 移除指定下标的视图,即滑走的视图
        container.removeView(pageViews.get(position));
    }

    /**
     * 在instantiateItem()方法中，通常作两件事：第一，将View对象添加到container中；
     * 第二，生成一个对象返回，用来识别(供isViewFromObject()方法使用)
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(pageViews.get(position), 0);
        return pageViews.get(position);
    }

    @Override
    public int getCount() {
        return pageViews == null ? 0 : pageViews.size();
    }

    /**
     * 判断instantiateItem(ViewGroup, int)函数所返回来的Key与一个页面视图是否是
     * 同一个。这个方法是必须实现的。这里判断key
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
