/*
 * A base activity that builds its presenter through createPresenter in onCreate, attaches itself
 * as the view, and clears the presenter in onDestroy. The presenter is therefore set only between
 * those two callbacks.
 */
package hik.business.ga.hikan.login.view;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import app.login.presenter.WeakViewRef;

public abstract class BaseActivity<P extends WeakViewRef> extends AppCompatActivity {

    protected P presenter;

    public void initPresenter() {
        presenter = createPresenter();
        presenter.setView(this);
    }

    public void releasePresenter() {
        presenter.clear();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initPresenter();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releasePresenter();
    }

    protected abstract P createPresenter();
}
