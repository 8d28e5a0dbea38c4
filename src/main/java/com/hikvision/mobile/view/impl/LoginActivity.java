/*
 * Hosts the login screen with no members beyond those inherited from BaseActivity.
 */
package com.hikvision.mobile.view.impl;

import com.hikvision.mobile.base.BaseActivity;

public class LoginActivity extends BaseActivity {
}
