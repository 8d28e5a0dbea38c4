package com.hikvision.mobile.widget.pulltorefresh;

/** The pull modes and the refresh listener under this name. */
public interface IPullToRefresh extends PullToRefreshConstants {
}
