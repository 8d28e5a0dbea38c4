/*
 * Detail screen for one friend, fed entirely by intent extras: name, icon, phone, nickname, the
 * friend's id and its position in FriendCache. onCreate finds the views, attaches listeners, reads
 * the extras and binds them, in that order. The title-bar button opens a bottom popup menu leading
 * to a delete confirmation or a nickname dialog; both call the SDK with friendId and, on success,
 * change the FriendCache list at friendPosition, each after a bounds check. The share button packs
 * the fields into a DX_FriendInfo and opens ShareSettingActivity.
 */
package hik.business.ga.hikan.usercenter.friend.view.impl;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hikvision.dxopensdk.api.impl.DXOpenSDK;
import com.hikvision.dxopensdk.model.DX_FriendInfo;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import app.base.lib.core.common.constant.ShareConstants;
import app.device.info.ToastUtils;
import app.res.ids.DrawableIds;
import app.res.ids.LayoutIds;
import app.res.ids.StringIds;
import app.res.ids.StringRes;
import app.res.ids.ViewIds;
import app.friends.cache.FriendCache;

import hik.business.ga.hikan.common.base.SdkResponseHandler;
import hik.business.ga.hikan.common.widget.dialog.CustomPromptDialog;
import hik.business.ga.hikan.common.widget.dialog.DialogCallback;
import hik.business.ga.hikan.usercenter.devshare.view.impl.ShareSettingActivity;
import hik.business.ga.hikan.usercenter.friend.dialog.ModifyNickNameDialog;

public class FriendDetailActivity extends AppCompatActivity implements View.OnClickListener {

    protected RelativeLayout backLayout;
    protected TextView titleView;
    protected ImageView backgroundImage;
    protected RelativeLayout moreLayout;
    protected RoundedImageView avatarImage;
    protected TextView nickNameText;
    protected TextView phoneText;
    protected TextView userNameText;
    protected LinearLayout rootLayout;
    protected Button shareButton;

    protected CustomPromptDialog deleteDialog;
    protected ModifyNickNameDialog nickNameDialog;
    protected PopupWindow popupWindow;

    protected String userName = null;
    protected String userIcon = null;
    protected String userPhone = null;
    protected String nickName = null;
    /**
     * -1 means the extra was missing; the popup menu refuses delete when friendPosition is -1 and
     * rename when friendId is -1.
     */
    protected int friendId = -1;
    protected int friendPosition = -1;
    /**
     * Set only from the intent in readIntentExtras; it decides whether the rename dialog opens
     * prefilled or empty.
     */
    protected boolean hasNickName = false;

    /**
     * Holds the name being sent by modFriend between the request and its callbacks; it is set back
     * to null on error and when the request finishes.
     */
    protected String newNickName = null;

    /**
     * Accepts 1 to 32 characters, each an ASCII letter or digit, a parenthesis, or a character
     * from U+4E00 to U+9FA5. For example "ab(1)" passes, "a b" fails on the space, and an empty
     * string fails the length test.
     */
    protected boolean isValidNickName(String nickName) {
        return nickName != null && nickName.length() != 0 && nickName.length() <= 32 && nickName.matches("^[(a-zA-Z0-9\u4e00-\u9fa5)]+$");
    }

    /**
     * 初始化组件
     */
    protected void initViews() {
        backLayout = (RelativeLayout) findViewById(ViewIds.rl_title_back);
        titleView = (TextView) findViewById(ViewIds.tv_title);
        backgroundImage = (ImageView) findViewById(ViewIds.iv_title_right);
        moreLayout = (RelativeLayout) findViewById(ViewIds.rl_title_right);
        avatarImage = (RoundedImageView) findViewById(ViewIds.iv_avatar);
        nickNameText = (TextView) findViewById(ViewIds.tv_name);
        phoneText = (TextView) findViewById(ViewIds.tv_phone);
        userNameText = (TextView) findViewById(ViewIds.tv_user_name);
        rootLayout = (LinearLayout) findViewById(ViewIds.ll_root);
        shareButton = (Button) findViewById(ViewIds.btn_share);
    }

    public int getLayoutId() {
        return LayoutIds.activity_friend_detail;
    }

    protected void setListeners() {
        backLayout.setOnClickListener(this);
        moreLayout.setOnClickListener(this);
        shareButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == ViewIds.rl_title_back) {
            finish();
        } else if (id == ViewIds.rl_title_right) {
            showMoreMenu();
        } else if (id == ViewIds.btn_share) {
            // The fields are copied into a new DX_FriendInfo; friendName may be the placeholder
            // text written by bindData when no name was passed, and memo is the nickname from the
            // intent, not one changed later on this screen.
            DX_FriendInfo friendInfo = new DX_FriendInfo();
            friendInfo.friendId = friendId;
            friendInfo.friendName = userName;
            friendInfo.memo = nickName;
            friendInfo.friendIcon = userIcon;
            friendInfo.phoneNo = userPhone;
            Intent intent = new Intent(FriendDetailActivity.this, ShareSettingActivity.class);
            intent.putExtra("intent_key_info_from_friend_detail", friendInfo);
            intent.putExtra(ShareConstants.INTENT_KEY_SHARE_TYPE, 2);
            startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initViews();
        setListeners();
        readIntentExtras();
        bindData();
    }

    protected void readIntentExtras() {
        final Intent intent = getIntent();
        userName = intent.getStringExtra("USER_NAME");
        userIcon = intent.getStringExtra("USER_ICON");
        userPhone = intent.getStringExtra("USER_PHONE");
        nickName = intent.getStringExtra("USER_NICK_NAME");
        // An empty nickname counts as none, the same as an absent extra.
        if (nickName != null && nickName.length() != 0) {
            hasNickName = true;
        } else {
            hasNickName = false;
        }
        friendId = intent.getIntExtra("FRIEND_ID", -1);
        friendPosition = intent.getIntExtra("FRIEND_POSITION", -1);
    }

    protected void bindData() {
        backgroundImage.setImageResource(DrawableIds.ic_title_more);
        titleView.setText(StringRes.title_friend_detail);
        if (userIcon == null || userIcon.length() == 0) {
            avatarImage.setImageResource(DrawableIds.default_avatar);
        } else {
            Picasso.with(this).load(userIcon).placeholder(DrawableIds.default_avatar).into(avatarImage);
        }
        // A missing name is replaced in the field as well as on screen, so the nickname label
        // below and the share button both use the placeholder.
        if (userName == null || userName.length() == 0) {
            userName = "服务异常";
            userNameText.setText("服务异常");
        } else {
            userNameText.setText(userName);
        }
        if (nickName == null || nickName.length() == 0) {
            nickNameText.setText(userName);
        } else {
            nickNameText.setText(nickName);
        }
        // Only the length is checked: any 11-character value is shown, and anything else,
        // including null, shows an error text instead.
        if (userPhone == null || userPhone.length() != 11) {
            phoneText.setText("联系方式异常");
        } else {
            phoneText.setText(userPhone);
        }
    }

    protected void showDeleteDialog() {
        // Built once and reused; its callbacks read friendId and friendPosition from the activity
        // when they run.
        if (deleteDialog == null) {
            deleteDialog = new CustomPromptDialog(this, new DialogCallback() {
                @Override
                public void onConfirm() {
                    DXOpenSDK.getInstance().delFriend(friendId, new SdkResponseHandler(FriendDetailActivity.this) {
                        @Override
                        public void handleError(int code, String message) {
                            ToastUtils.showToast(FriendDetailActivity.this, message + "(" + code + ")");
                        }

                        @Override
                        public void handleSuccess(int code, Object data) {
                            // The cache entry is removed and the screen closed only when
                            // friendPosition is below the cache size; otherwise a successful
                            // delete leaves the screen open.
                            if (friendPosition < FriendCache.getInstance().getFriends().size()) {
                                FriendCache.getInstance().getFriends().remove(friendPosition);
                                FriendDetailActivity.this.finish();
                            }
                        }

                        @Override
                        public void onRequestFinished() {

                        }
                    });
                }

                @Override
                public void onCancel() {

                }
            });
        }
        deleteDialog.show();
        deleteDialog.setMessage(StringRes.prompt_delete_friend);
    }

    protected void showModifyNickNameDialog() {
        if (nickNameDialog == null) {
            nickNameDialog = new ModifyNickNameDialog(this, new DialogCallback() {
                @Override
                public void onConfirm() {
                    // 确认回调
                    newNickName = nickNameDialog.getInputText();
                    // An invalid name shows a toast and sends nothing; the dialog still closes,
                    // since ModifyNickNameDialog dismisses itself after onConfirm returns.
                    if (!isValidNickName(newNickName)) {
                        ToastUtils.showToastRes(FriendDetailActivity.this, StringRes.error_nickname_invalid);
                        return;
                    }
                    DXOpenSDK.getInstance().modFriend(friendId, newNickName, new SdkResponseHandler(FriendDetailActivity.this) {
                        @Override
                        public void handleError(int code, String message) {
                            newNickName = null;
                            ToastUtils.showToast(FriendDetailActivity.this, message + "(" + code + ")");
                        }

                        @Override
                        public void handleSuccess(int code, Object data) {
                            // On success only the label and the cached friend's memo change;
                            // nickName and hasNickName keep their intent values. Both bounds are
                            // checked because this dialog only requires friendId, so
                            // friendPosition may still be -1 here.
                            nickNameText.setText(newNickName);
                            if (friendPosition >= 0 && friendPosition < FriendCache.getInstance().getFriends().size()) {
                                FriendCache.getInstance().getFriends().get(friendPosition).memo = newNickName;
                            }
                        }

                        @Override
                        public void onRequestFinished() {
                            newNickName = null;
                        }
                    });
                }

                @Override
                public void onCancel() {

                }
            });
        }
        // show must come first: ModifyNickNameDialog finds its input view in onCreate, which runs
        // on the first show, so setHint and setInputText would otherwise act on a null field.
        // popupWindow is non-null here because this method is only reached from its menu.
        nickNameDialog.show();
        popupWindow.dismiss();
        nickNameDialog.setHint();
        // The prefill takes the label text, which after a successful rename is the new name.
        if (hasNickName) {
            nickNameDialog.setInputText(nickNameText.getText().toString());
        } else {
            nickNameDialog.clearInput();
        }
    }

    protected void showMoreMenu() {
        // The popup and its two item listeners are built on the first tap and reused; the guards
        // inside the listeners read friendId and friendPosition at tap time.
        if (popupWindow == null) {
            View contentView = LayoutInflater.from(this).inflate(LayoutIds.popup_friend_detail_more, null);
            RelativeLayout deleteLayout = (RelativeLayout) contentView.findViewById(ViewIds.rl_delete_friend);
            RelativeLayout modifyLayout = (RelativeLayout) contentView.findViewById(ViewIds.rl_modify_nickname);

            deleteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (friendPosition != -1) {
                        showDeleteDialog();
                    } else {
                        ToastUtils.showToast(FriendDetailActivity.this, "数据异常，操作失败");
                    }
                }
            });

            modifyLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (friendId != -1) {
                        showModifyNickNameDialog();
                    } else {
                        ToastUtils.showToast(FriendDetailActivity.this, "数据异常，操作失败");
                    }
                }
            });

            // Passing true makes the popup focusable; with outside touches enabled and a
            // background drawable set, a tap outside it dismisses it.
            popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setAnimationStyle(StringIds.okButtonTextId);
            popupWindow.setTouchable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
        }
        popupWindow.showAtLocation(rootLayout, Gravity.BOTTOM, 0, 0);
    }
}
