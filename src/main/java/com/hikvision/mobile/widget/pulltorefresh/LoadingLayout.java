package com.hikvision.mobile.widget.pulltorefresh;

/** A header or footer of this package's pull-to-refresh views. */
public interface LoadingLayout {
}
