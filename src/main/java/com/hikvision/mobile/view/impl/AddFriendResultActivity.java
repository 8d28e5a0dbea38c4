/*
 * Shows a user's head image, name and phone number, and sends a friend request for that phone
 * number. onCreate inflates the layout, binds the views with Butter Knife, copies the three intent
 * extras into fields and then fills the views from those fields, so both the binding and the
 * extras must be in place before updateViews runs. Pressing the add button calls
 * DXOpenSDK.addFriend with the stored phone number. On success it returns to FriendListActivity
 * with an ADD_AND_RETURN flag and finishes this screen. On failure it shows the error text in a
 * toast.
 */
package com.hikvision.mobile.view.impl;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hikvision.dxopensdk.api.impl.DXOpenSDK;
import com.hikvision.mobile.base.RequestCallback;
import com.hikvision.mobile.util.ToastUtil;
import com.hikvision.security.mobile.R;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

public class AddFriendResultActivity extends AppCompatActivity{

    @BindView(R.id.rlToolBarMenuClickArea)
    RelativeLayout rlToolBarMenuClickArea;

    @BindView(R.id.tvCustomToolBarTitle)
    TextView tvCustomToolBarTitle;

    @BindView(R.id.ivUserHead)
    RoundedImageView ivUserHead;

    @BindView(R.id.tvUserName)
    TextView tvUserName;

    @BindView(R.id.tvUserPhoneDetail)
    TextView tvUserPhoneDetail;

    /**
     * Filled only by readIntentExtras; each stays null when its extra is absent, and the name and
     * phone are then shown as empty text.
     */
    String userHead = null;
    String userName = null;
    String userPhone = null;

    private void readIntentExtras(){
        Intent intent = getIntent();
        userHead = intent.getStringExtra("user_head");
        userName = intent.getStringExtra("user_name");
        userPhone = intent.getStringExtra("user_phone");
    }

    private void updateViews(){
        // Hides the toolbar's menu click area; only the back area is handled in onClick.
        rlToolBarMenuClickArea.setVisibility(View.GONE);

        tvCustomToolBarTitle.setText(R.string.add_friend_result_title);

        // A missing or empty head URL shows the bundled login_header image. Otherwise Picasso
        // loads the URL asynchronously and shows the same image as the placeholder until the load
        // completes.
        if(userHead == null || userHead.length() == 0){
            ivUserHead.setImageResource(R.drawable.login_header);
        }
        else{
            Picasso.with(this).load(userHead).placeholder(R.drawable.login_header).into(ivUserHead);
        }

        tvUserName.setText(userName);
        tvUserPhoneDetail.setText(userPhone);
    }

    @OnClick({R.id.rlToolBarBackClickArea, R.id.btnAddFriend})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.rlToolBarBackClickArea:
                finish();
                break;
            case R.id.btnAddFriend:
                DXOpenSDK.getInstance().addFriend(userPhone, null, new RequestCallback(this) {
                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onSuccess(int statusCode, Object responeModel) {
                        Intent intent = new Intent(AddFriendResultActivity.this, FriendListActivity.class);
                        intent.putExtra("ADD_AND_RETURN",true);
                        // With FLAG_ACTIVITY_CLEAR_TOP, an existing FriendListActivity in the task
                        // receives this intent, and the activities above it are closed, so the
                        // user lands back on the list rather than a second copy of it.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        AddFriendResultActivity.this.startActivity(intent);
                        AddFriendResultActivity.this.finish();
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMessage) {
                        ToastUtil.show(AddFriendResultActivity.this, errorMessage);
                    }
                });
                break;
            default:break;
        }
    }

    //***********************************************************/
    //生命周期
    //***********************************************************/

    @Override
    protected void onCreate(Bundle savedInstance){
        super.onCreate(savedInstance);

        setContentView(R.layout.activity_add_friend_result);

        // Must come after setContentView, because binding looks up the @BindView ids in the
        // inflated layout.
        ButterKnife.bind(this);

        // Runs before updateViews, which reads these fields.
        readIntentExtras();

        updateViews();
    }
}
