/*
 * Base screen that holds itself as context from onCreate on and reads the app mode from
 * MainApplication.
 */
package com.hikvision.mobile.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * 基础的activity
 */
public class BaseActivity extends AppCompatActivity {
    protected Context context = null;

    /**
     * Casts the Application, so this throws ClassCastException unless the running Application is a
     * MainApplication.
     */
    protected int getAppState(){
        return getMainApplication().getCurrentMode();
    }
    protected MainApplication getMainApplication() {
        return (MainApplication)getApplication();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
