package hik.business.ga.hikan.message.alarmlist.view.impl;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;

import org.robolectric.Robolectric;

import hik.business.ga.hikan.common.base.HandlerProvider;

import static hik.business.ga.hikan.login.view.LoginActivityTest.await;
import static hik.business.ga.hikan.login.view.LoginActivityTest.logInAs;

/** Hosts the message tab's fragment as the main shell does: created by newInstance, asked to show its tab, its handler told of unread counts. */
public class MessageHost extends FragmentActivity implements MessageFragmentImpl.OnEditModeListener, HandlerProvider {
    MessageFragmentImpl fragment;
    boolean editMode;
    final Handler handler = new Handler();

    /** A fresh stand-in server, the demo account logged in and its message tab shown with its first page of alarms. */
    static MessageHost open() {
        logInAs("demo", "Demo1234");
        final MessageHost host = Robolectric.setupActivity(MessageHost.class);
        host.fragment.showCurrentTab();
        await(() -> host.fragment.allMessages.size() > 0);
        return host;
    }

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
