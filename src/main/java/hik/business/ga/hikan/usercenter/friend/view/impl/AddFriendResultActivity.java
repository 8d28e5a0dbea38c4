/*
 * Confirmation screen for adding a friend found by AddFriendActivity. It reads the avatar URL,
 * name and phone number from the launching intent, shows them, and on the action button sends an
 * add-friend request for that phone number. On success it returns to FriendListActivity with a
 * flag in the intent and closes itself; on error it shows the returned message and stays.
 */
package hik.business.ga.hikan.usercenter.friend.view.impl;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hikvision.dxopensdk.api.impl.DXOpenSDK;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import app.device.info.ToastUtils;
import app.res.ids.DrawableIds;
import app.res.ids.LayoutIds;
import app.res.ids.StringRes;
import app.res.ids.ViewIds;

import hik.business.ga.hikan.common.base.SdkResponseHandler;

public class AddFriendResultActivity extends AppCompatActivity implements View.OnClickListener {

    protected TextView titleView;
    protected RelativeLayout backLayout;
    protected RelativeLayout tipLayout;
    protected RoundedImageView avatarImage;
    protected TextView nameText;
    protected TextView phoneText;
    protected Button addButton;
    /**
     * Filled in readIntentExtras; each stays null when its extra is absent.
     */
    String avatarUrl = null;
    String userName = null;
    String phoneNumber = null;

    protected void initViews() {
        titleView = (TextView) findViewById(ViewIds.tv_title);
        tipLayout = (RelativeLayout) findViewById(ViewIds.rl_title_right);
        avatarImage = (RoundedImageView) findViewById(ViewIds.iv_avatar);
        nameText = (TextView) findViewById(ViewIds.tv_name);
        phoneText = (TextView) findViewById(ViewIds.tv_phone);
        backLayout = (RelativeLayout) findViewById(ViewIds.rl_title_back);
        addButton = (Button) findViewById(ViewIds.btn_action);
    }

    public int getLayoutId() {
        return LayoutIds.activity_add_friend_result;
    }

    protected void setListeners() {
        backLayout.setOnClickListener(this);
        addButton.setOnClickListener(this);
    }

    /**
     * Keys match those put by AddFriendActivity; a missing extra gives null.
     */
    protected void readIntentExtras() {
        final Intent intent = getIntent();
        avatarUrl = intent.getStringExtra("user_head");
        userName = intent.getStringExtra("user_name");
        phoneNumber = intent.getStringExtra("user_phone");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == ViewIds.rl_title_back) {
            finish();
        } else if (id == ViewIds.btn_action) {
            // The phone number from the intent identifies the user to add; the second argument is
            // passed as null.
            DXOpenSDK.getInstance().addFriend(phoneNumber, null, new SdkResponseHandler(this) {
                @Override
                public void handleError(int code, String message) {
                    ToastUtils.showToast(AddFriendResultActivity.this, message);
                }

                @Override
                public void handleSuccess(int code, Object data) {
                    // FLAG_ACTIVITY_CLEAR_TOP removes the activities above an existing
                    // FriendListActivity in the task instead of stacking a new one, and
                    // ADD_AND_RETURN is set to true for that screen to read.
                    Intent intent = new Intent(AddFriendResultActivity.this, FriendListActivity.class);
                    intent.putExtra("ADD_AND_RETURN", true);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    AddFriendResultActivity.this.startActivity(intent);
                    AddFriendResultActivity.this.finish();
                }

                @Override
                public void onRequestFinished() {

                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initViews();
        setListeners();
        // Extras are read after the views exist and before bindData, which needs both.
        readIntentExtras();
        bindData();
    }

    protected void bindData() {
        tipLayout.setVisibility(View.GONE);
        titleView.setText(StringRes.title_add_friend_result);
        // An absent or empty URL shows the default avatar directly; otherwise Picasso loads the
        // URL, showing the default until the image arrives.
        if (avatarUrl == null || avatarUrl.length() == 0) {
            avatarImage.setImageResource(DrawableIds.default_avatar);
        } else {
            Picasso.with(this).load(avatarUrl).placeholder(DrawableIds.default_avatar).into(avatarImage);
        }
        nameText.setText(userName);
        phoneText.setText(phoneNumber);
    }
}
