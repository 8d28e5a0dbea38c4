/*
 * Looks up a user to add as a friend by an 11-digit phone number typed into the form. After local
 * validation it shows a loading dialog and calls DXOpenSDK.findUserForFriend. A user who is
 * already a friend only triggers a toast; otherwise the user's icon, name and phone go to
 * AddFriendResultActivity and this screen finishes. Server errors appear as toasts, and the
 * toolbar back area closes the screen.
 */
package com.hikvision.mobile.view.impl;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hikvision.dxopensdk.api.impl.DXOpenSDK;
import com.hikvision.dxopensdk.http.responseModel.DX_UserInfoRspModel;
import com.hikvision.dxopensdk.model.DX_UserInfo;
import com.hikvision.mobile.base.RequestCallback;
import com.hikvision.mobile.util.ToastUtil;
import com.hikvision.mobile.widget.dialog.CustomLoadingDialog;
import com.hikvision.security.mobile.R;

public class AddFriendActivity extends AppCompatActivity {

    @BindView(R.id.rlToolBarMenuClickArea) RelativeLayout rlToolBarMenuClickArea;

    @BindView(R.id.etPhoneNumber) EditText etPhoneNumber;

    @BindView(R.id.tvCustomToolBarTitle) TextView tvCustomToolBarTitle;

    /**
     * Created on the first search and reused afterwards; each callback path dismisses it.
     */
    private CustomLoadingDialog loadingDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_friend);

        ButterKnife.bind(this);
        initViews();
    }

    @OnClick({R.id.rlToolBarBackClickArea, R.id.btnAddFriend})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlToolBarBackClickArea:
                finish();
                break;
            case R.id.btnAddFriend:
                // Invalid input stops here; isValidPhoneNumber has already shown a toast saying
                // why.
                if (!isValidPhoneNumber(etPhoneNumber.getText().toString())) {
                    return;
                }

                if (loadingDialog == null) {
                    loadingDialog = new CustomLoadingDialog(this);
                    loadingDialog.setMessage(R.string.dialog_msg_select);
                }
                if (loadingDialog != null ) {
                    loadingDialog.show();
                }
                // The text is read from the field again and sent as typed, since validation has
                // allowed only digits.
                DXOpenSDK.getInstance().findUserForFriend(etPhoneNumber.getText().toString(), new RequestCallback(AddFriendActivity.this) {
                    @Override
                    public void onFailure() {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                    }

                    @Override
                    public void onSuccess(int errorCode, Object responseObj) {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        DX_UserInfoRspModel rspModel = (DX_UserInfoRspModel) responseObj;
                        DX_UserInfo userInfo = rspModel.userInfo;
                        // For an existing friend the user stays on this screen and sees a toast.
                        if (userInfo.isFriend) {
                            ToastUtil.showToast(AddFriendActivity.this, "已是好友");
                        } else {
                            Intent intent = new Intent(AddFriendActivity.this, AddFriendResultActivity.class);
                            intent.putExtra("user_head", userInfo.userIcon);
                            intent.putExtra("user_name", userInfo.userName);
                            intent.putExtra("user_phone", userInfo.phoneNo);
                            startActivity(intent);
                            // The result screen replaces this one, so going back from it does not
                            // return to the search form.
                            finish();
                        }
                    }

                    @Override
                    public void onError(int errorCode, String containt) {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        // The server's message is shown as the toast text.
                        ToastUtil.showToast(AddFriendActivity.this, containt);
                    }
                });
                break;
        }
    }

    private boolean isValidPhoneNumber(String phoneNumber) {
        boolean result = false;
        // Null or empty input gets the 11-digit prompt; any other input must be exactly 11
        // characters, all digits 0-9. Example: 13800138000 passes, while 1380013800 (10 digits) or
        // 138-0013-800 fails with the invalid-content toast.
        if (phoneNumber != null && phoneNumber.length() != 0) {
            if (phoneNumber.length() == 11 && phoneNumber.matches ("^[0-9]+$")) {
                result = true;
            } else {
                Toast.makeText(this, "请输入有效内容", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, "请输入11位手机号码", Toast.LENGTH_SHORT).show();
        }
        return result;
    }

    private void initViews() {
        tvCustomToolBarTitle.setText(R.string.add_friend_title);
        rlToolBarMenuClickArea.setVisibility(View.GONE);
        // Brings up a phone-style keypad; the digit check in isValidPhoneNumber still applies to
        // whatever is entered.
        etPhoneNumber.setInputType(InputType.TYPE_CLASS_PHONE);
    }
}
