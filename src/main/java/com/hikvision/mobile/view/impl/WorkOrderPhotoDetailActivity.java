/*
 * Shows the work-order photos in a swipeable pager and lets the user delete the photo on screen.
 * onCreate binds the views, then initData takes the photo list held by WorkOrderFinishActivity,
 * initView wires up the pager, the title and the delete dialog, and loadPhotoViews builds one
 * ImageView per photo. currentPosition is kept current by the page listener and indexes the bitmap
 * list, the view list and WorkOrderFinishActivity.photoDataList alike. deletePhoto removes the
 * same index from all three lists so they stay aligned.
 */
package com.hikvision.mobile.view.impl;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hikvision.mobile.adapter.ViewPagerAdapter;
import com.hikvision.mobile.base.BaseActivity;
import com.hikvision.mobile.widget.dialog.CustomPromptDialog;
import com.hikvision.mobile.widget.dialog.DialogConfirmListener;
import com.hikvision.security.mobile.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 工单照片详情界面,可浏览和删除照片
 */
public class WorkOrderPhotoDetailActivity extends BaseActivity {

    @BindView(R.id.ivCustomToolBarMenu)
    ImageView ivCustomToolBarMenu;
    @BindView(R.id.tvCustomToolBarTitle)
    TextView tvCustomToolBarTitle;
    @BindView(R.id.vpLivePhoto)
    ViewPager vpLivePhoto;
    @BindView(R.id.rlToolBarMenuClickArea)
    RelativeLayout rlToolBarMenuClickArea;

    /**
     * Confirmation prompt opened by the toolbar delete button; confirming it runs deletePhoto.
     */
    private CustomPromptDialog deleteDialog;

    private List<Bitmap> photoBitmaps;
    private List<View> photoViews;

    private int currentPosition = 0;

    private ViewPagerAdapter pagerAdapter;

    private void initData() {
        // Page to open first; it defaults to 0 when the caller gives no position.
        currentPosition = getIntent().getIntExtra("intent_key_live_photo_list_position", 0);
        // This is a reference to the static list, not a copy, so deletions here also shrink the
        // list WorkOrderFinishActivity reads.
        photoBitmaps = WorkOrderFinishActivity.photoBitmapList;
        photoViews = new ArrayList<>();
        pagerAdapter = new ViewPagerAdapter(photoViews);
    }

    private void initView() {
        updateTitle();
        ivCustomToolBarMenu.setImageResource(R.drawable.work_order_photo_delete);
        ivCustomToolBarMenu.setVisibility(View.VISIBLE);
        rlToolBarMenuClickArea.setVisibility(View.VISIBLE);
        vpLivePhoto.setAdapter(pagerAdapter);
        vpLivePhoto.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                Log.e("PhotoDetailActivity", "onPageSelected:" + position);
                // Keeps currentPosition in step with both swipes and programmatic page changes,
                // which deletePhoto relies on.
                currentPosition = position;
                updateTitle();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        deleteDialog = new CustomPromptDialog(context, new DialogConfirmListener() {
            @Override
            public void onConfirm() {
                deletePhoto();
            }

            @Override
            public void onCancel() {

            }
        });
        deleteDialog.setMessage(R.string.dialog_msg_work_order_delete_photo);
    }

    private void loadPhotoViews() {
        if (photoBitmaps == null || photoBitmaps.size() == 0) {
            return;
        }
        // A null bitmap still gets a placeholder view, so every view index matches its bitmap
        // index.
        for (Bitmap bitmap : photoBitmaps) {
            ImageView imageView = new ImageView(context);
            if (bitmap == null) {
                imageView.setImageResource(R.drawable.work_order_photo_detail_default);
            } else {
                imageView.setImageBitmap(bitmap);
            }
            photoViews.add(imageView);
        }
        pagerAdapter.notifyDataSetChanged();
        // Runs after setAdapter and the data change, so the pager can jump to the requested page.
        vpLivePhoto.setCurrentItem(currentPosition);
    }

    private void updateTitle() {
        int total = 0;
        if (photoBitmaps != null && photoBitmaps.size() > 0) {
            total = photoBitmaps.size();
        }
        // For example, the third of five photos reads 3/5, and with no photos the title reads 1/0.
        String title = (currentPosition + 1) + "/" + total;
        tvCustomToolBarTitle.setText(title);
    }

    private void deletePhoto() {
        if (photoBitmaps == null || currentPosition >= photoBitmaps.size()) {
            return;
        }
        // The bitmap and its photo data are removed at the same index so both lists keep their
        // order.
        Bitmap bitmap = photoBitmaps.remove(currentPosition);
        WorkOrderFinishActivity.photoDataList.remove(currentPosition);
        if (bitmap != null) {
            ((ImageView) photoViews.get(currentPosition)).setImageDrawable(null);
            bitmap.recycle();
        }
        if (photoBitmaps.size() == 0) {
            finish();
        }
        // Moving to a neighbouring page before the view is removed fires onPageSelected. Deleting
        // page 3 lands on page 2, which stays correct once page 3 is gone.
        final int removePosition = currentPosition;
        if (currentPosition == 0) {
            vpLivePhoto.setCurrentItem(currentPosition + 1);
        } else {
            vpLivePhoto.setCurrentItem(currentPosition - 1);
        }
        photoViews.remove(removePosition);
        pagerAdapter.notifyDataSetChanged();
        // Deleting the first page moved the pager to index 1, so currentPosition is now 1. After
        // the removal that photo sits at index 0, hence the reset without animation and the
        // explicit title refresh.
        if (removePosition == 0) {
            currentPosition = 0;
            vpLivePhoto.setCurrentItem(0, false);
            updateTitle();
        }
    }

    @OnClick({R.id.rlToolBarMenuClickArea, R.id.rlToolBarBackClickArea})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rlToolBarMenuClickArea:
                deleteDialog.show();
                break;
            case R.id.rlToolBarBackClickArea:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_photo_detail);
        // Views must be bound before initView uses them, and initData must run before initView
        // because updateTitle and setAdapter read its fields.
        ButterKnife.bind(this);
        initData();
        initView();
        loadPhotoViews();
    }
}
