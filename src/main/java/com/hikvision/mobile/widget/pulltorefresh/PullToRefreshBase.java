/*
 * Lets views built on the common PullToRefreshBase be driven through this package's types. Each
 * default method reaches the common view through asCommon, which casts this, so an implementer
 * must also extend the common PullToRefreshBase or the call throws ClassCastException. Modes are
 * translated by enum name. Creators and listeners are wrapped in the common interfaces.
 */
package com.hikvision.mobile.widget.pulltorefresh;

import android.content.Context;
import android.widget.AbsListView;

import java.util.LinkedHashSet;
import java.util.Set;

import hik.business.ga.hikan.common.widget.pulltorefresh.RefreshMode;

/**
 * This package's pull-to-refresh views: the common ones, set up with this package's creator,
 * modes and listener.
 */
public interface PullToRefreshBase<T extends AbsListView> {

    enum Orientation { VERTICAL, HORIZONTAL }

    /** Makes the header and footer; isHeader tells which one is wanted. */
    interface LoadingLayoutCreator {
        /**
         * The common side calls this; the default passes to create, so an implementer may override
         * either method.
         */
        default LoadingLayout createLoadingLayout(Context context, boolean isHeader, Orientation orientation) {
            return create(context, isHeader, orientation);
        }

        /**
         * The default returns null, so a creator must override one of the two methods to supply a
         * layout.
         */
        default LoadingLayout create(Context context, boolean isHeader, Orientation orientation) {
            return null;
        }
    }

    /** The header or footer layouts, for setting their texts. */
    class LoadingLayoutProxy {
        /**
         * A LinkedHashSet keeps the common proxy's order and drops duplicates.
         */
        private final Set<LoadingLayout> layouts = new LinkedHashSet<>();

        LoadingLayoutProxy(hik.business.ga.hikan.common.widget.pulltorefresh.PullToRefreshBase.LoadingLayoutProxy proxy) {
            for (Object layout : proxy.getLayouts()) {
                // Only entries that also implement this package's LoadingLayout are kept; all
                // others are skipped.
                if (layout instanceof LoadingLayout) {
                    layouts.add((LoadingLayout) layout);
                }
            }
        }

        public Set<LoadingLayout> getLayouts() {
            return layouts;
        }

        /**
         * Both getters return the same live set, so a change made through one shows in the other.
         */
        public Set<LoadingLayout> getLoadingLayouts() {
            return layouts;
        }
    }

    hik.business.ga.hikan.common.widget.pulltorefresh.PullToRefreshBase.LoadingLayoutProxy proxyOf(boolean header, boolean footer);

    default LoadingLayoutProxy getLoadingLayoutProxy(boolean header, boolean footer) {
        // Builds a new wrapper on each call, copying the layouts the common proxy holds at that
        // moment.
        return new LoadingLayoutProxy(proxyOf(header, footer));
    }

    default void setMode(PullToRefreshConstants.PullMode mode) {
        // PullMode maps to RefreshMode by name, so RefreshMode needs the same four constants, or
        // valueOf throws.
        asCommon().setMode(RefreshMode.valueOf(mode.name()));
    }

    default void setLoadingLayoutCreator(final LoadingLayoutCreator creator) {
        asCommon().setLoadingLayoutCreator(new hik.business.ga.hikan.common.widget.pulltorefresh.PullToRefreshBase.LoadingLayoutCreator() {
            @Override
            public hik.business.ga.hikan.common.widget.pulltorefresh.LoadingLayout createLoadingLayout(
                    Context context, boolean isHeader,
                    hik.business.ga.hikan.common.widget.pulltorefresh.PullToRefreshBase.LoadingParams params) {
                // The common LoadingParams are ignored and VERTICAL is always passed. The result
                // is cast to the common LoadingLayout, so a creator must return an object of both
                // types.
                return (hik.business.ga.hikan.common.widget.pulltorefresh.LoadingLayout)
                        creator.createLoadingLayout(context, isHeader, Orientation.VERTICAL);
            }
        });
    }

    default void setOnRefreshListener(final PullToRefreshConstants.OnRefreshListener<T> listener) {
        // The listener receives this package-typed view rather than the common refreshView.
        final PullToRefreshBase<T> view = this;
        asCommon().setOnRefreshListener(new hik.business.ga.hikan.common.widget.pulltorefresh.OnRefreshListener<T>() {
            @Override
            public void onRefresh(hik.business.ga.hikan.common.widget.pulltorefresh.PullToRefreshBase<T> refreshView,
                                  boolean isHeader) {
                listener.onRefresh(view, isHeader);
            }
        });
    }

    @SuppressWarnings("unchecked")
    default hik.business.ga.hikan.common.widget.pulltorefresh.PullToRefreshBase<T> asCommon() {
        return (hik.business.ga.hikan.common.widget.pulltorefresh.PullToRefreshBase<T>) this;
    }
}
