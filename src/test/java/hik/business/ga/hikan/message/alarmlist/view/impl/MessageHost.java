package hik.business.ga.hikan.message.alarmlist.view.impl;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;

import hik.business.ga.hikan.common.base.HandlerProvider;

/** Hosts the message tab's fragment as the main shell does: created by newInstance, asked to show its tab, its handler told of unread counts. */
public class MessageHost extends FragmentActivity implements MessageFragmentImpl.OnEditModeListener, HandlerProvider {
    MessageFragmentImpl fragment;
    boolean editMode;
    final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout content = new FrameLayout(this);
        content.setId(android.R.id.custom);
        setContentView(content);
        fragment = MessageFragmentImpl.newInstance();
        getSupportFragmentManager().beginTransaction().add(android.R.id.custom, fragment).commitNow();
    }

    @Override
    public void onEditModeChanged(boolean isEditMode) {
        editMode = isEditMode;
    }

    @Override
    public Handler getHandler() {
        return handler;
    }
}
