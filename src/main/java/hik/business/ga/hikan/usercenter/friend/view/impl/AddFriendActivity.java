/*
 * Screen where the user types a phone number to look up another user before adding them as a
 * friend. onCreate sets the layout, finds the views, attaches click handlers and sets the initial
 * view state, in that order. A search first checks the number locally, then shows a loading dialog
 * and asks the SDK for the user. A user who is already a friend only produces a message; anyone
 * else is handed to AddFriendResultActivity through intent extras and this screen closes.
 */
package hik.business.ga.hikan.usercenter.friend.view.impl;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hikvision.dxopensdk.api.impl.DXOpenSDK;
import com.hikvision.dxopensdk.http.responseModel.DX_UserInfoRspModel;
import com.hikvision.dxopensdk.model.DX_UserInfo;

import app.device.info.ToastUtils;
import app.res.ids.LayoutIds;
import app.res.ids.StringRes;
import app.res.ids.ViewIds;

import hik.business.ga.hikan.common.base.SdkResponseHandler;
import hik.business.ga.hikan.common.widget.dialog.CustomLoadingDialog;

public class AddFriendActivity extends AppCompatActivity implements View.OnClickListener {

    protected TextView titleView;
    protected RelativeLayout backLayout;
    protected RelativeLayout tipLayout;
    protected EditText phoneInput;
    protected Button searchButton;

    /**
     * Created on the first valid search and reused for every later one.
     */
    protected CustomLoadingDialog loadingDialog = null;

    protected void initViews() {
        titleView = (TextView) findViewById(ViewIds.tv_title);
        tipLayout = (RelativeLayout) findViewById(ViewIds.rl_title_right);
        phoneInput = (EditText) findViewById(ViewIds.et_phone);
        searchButton = (Button) findViewById(ViewIds.btn_action);
        backLayout = (RelativeLayout) findViewById(ViewIds.rl_title_back);
    }

    public int getLayoutId() {
        return LayoutIds.activity_add_friend;
    }

    protected void setListeners() {
        backLayout.setOnClickListener(this);
        searchButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == ViewIds.rl_title_back) {
            finish();
        } else if (id == ViewIds.btn_action) {
            // Invalid input stops here: checkPhoneNumber has already shown the reason as a toast,
            // so no request is sent and no dialog appears.
            if (checkPhoneNumber(phoneInput.getText().toString())) {
                if (loadingDialog == null) {
                    loadingDialog = new CustomLoadingDialog(this);
                    loadingDialog.setMessage(StringRes.loading_search);
                }
                if (loadingDialog != null) {
                    loadingDialog.show();
                }
                // The dialog shown above is dismissed in every one of the three callbacks below,
                // so whichever of them the handler invokes closes it.
                DXOpenSDK.getInstance().findUserForFriend(phoneInput.getText().toString(), new SdkResponseHandler(this) {
                    @Override
                    public void handleError(int code, String message) {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        ToastUtils.showToast(AddFriendActivity.this, message);
                    }

                    @Override
                    public void handleSuccess(int code, Object data) {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        // The response data is cast to DX_UserInfoRspModel, and its userInfo
                        // decides between the message and the result screen.
                        DX_UserInfo info = ((DX_UserInfoRspModel) data).userInfo;
                        if (info.isFriend) {
                            ToastUtils.showToast(AddFriendActivity.this, "已是好友");
                        } else {
                            // These extra keys must match the ones read in
                            // AddFriendResultActivity.readIntentExtras; finishing afterwards keeps
                            // this search screen out of the way when the user backs out of the
                            // result screen.
                            Intent intent = new Intent(AddFriendActivity.this, AddFriendResultActivity.class);
                            intent.putExtra("user_head", info.userIcon);
                            intent.putExtra("user_name", info.userName);
                            intent.putExtra("user_phone", info.phoneNo);
                            AddFriendActivity.this.startActivity(intent);
                            AddFriendActivity.this.finish();
                        }

                    }

                    @Override
                    public void onRequestFinished() {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                    }
                });
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initViews();
        setListeners();
        initViewState();
    }

    /**
     * The title's right-side area is hidden, and the phone input type only affects the keyboard
     * offered; the eleven-digit rule is enforced in checkPhoneNumber.
     */
    protected void initViewState() {
        titleView.setText(StringRes.title_add_friend);
        tipLayout.setVisibility(View.GONE);
        phoneInput.setInputType(InputType.TYPE_CLASS_PHONE);
    }

    /**
     * Accepts exactly eleven characters that are all ASCII digits; null or empty gets one toast,
     * any other failure another. For example "1381234567" has ten characters and "1381234567a"
     * fails the pattern, both giving the second toast, while eleven digits return true with no
     * toast.
     */
    protected boolean checkPhoneNumber(String number) {
        if (number == null || number.length() == 0) {
            Toast.makeText(this, "请输入11位手机号码", Toast.LENGTH_SHORT).show();
            return false;
        } else if (number.length() != 11 || !number.matches("^[0-9]+$")) {
            Toast.makeText(this, "请输入有效内容", Toast.LENGTH_SHORT).show();
            return false;
        } else {
            return true;
        }
    }

}
