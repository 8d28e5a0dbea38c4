/*
 * Activity skeleton that shows the live layout on a BaseActivity. Its setup hooks and surface
 * callbacks are empty, so subclasses supply the behaviour.
 */
package hik.business.ga.hikan.livingshow.view.impl;

import android.os.Bundle;
import android.view.SurfaceHolder;

import app.res.LayoutIds;

import hik.business.ga.hikan.common.base.BaseActivity;

public class LivePlayActivity extends BaseActivity implements SurfaceHolder.Callback {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout comes from getLayoutId, and the hooks then run in a fixed order: views,
        // listeners, data.
        setContentView(getLayoutId());
        initViews();
        initListeners();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public int getLayoutId() {
        return LayoutIds.liveActivity;
    }

    protected void initViews() {

    }

    protected void initData() {

    }

    protected void initListeners() {

    }



    @Override
    public void surfaceCreated(SurfaceHolder holder) {

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }
}
