/*
 * Exercises the work-order tab under Robolectric for the worker account, logged in on the first
 * login tab. Before each test, openTab registers MediaProvider under the media-store authority,
 * logs in, attaches WorkOrderFragmentImpl to a bare FragmentActivity and waits for the first list
 * to fill. Detail, photo and finish screens are each built from the next intent the previous
 * screen started, so every open consumes exactly one started intent. The tests go from the lists
 * through the order details to rejecting, accepting and finishing an order with camera and gallery
 * photos, and check the server's copy of the result on the second tab.
 */
package hik.business.ga.hikan.workorder.view.impl;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.hikvision.dxopensdk.model.DX_WorkOrderInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

import app.core.shared.lib.workorder.StringIds;
import hik.business.ga.hikan.login.view.LoginActivityTest;
import hikan.app.core.module.login.LoginViewIds;
import lib.shared.core.module.common.ResIds;

import static hik.business.ga.hikan.login.view.LoginActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The work-order tab of the work-order account (the first login tab), hosted as MainActivity
 * creates it. The account has orders 1 and 2 pending, 3 in hand and 4 done.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkOrderTest {
    /**
     * Hosts the fragment and records the detail screens started from its lists.
     */
    private FragmentActivity host;
    /**
     * Fragment under test; its lists, adapters and presenter are read directly.
     */
    private WorkOrderFragmentImpl orders;

    /**
     * The device's media provider, which the platform asks to scan the camera's output file (for an
     * app targeting below 30): the file stays the output.
     */
    public static class MediaProvider extends ContentProvider {
        /**
         * Answers the media scan of a camera output path with that same path as a file URI, so the
         * photo keeps the file the camera wrote.
         */
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle found = new Bundle();
            found.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return found;
        }

        /**
         * The remaining provider operations do nothing; only call is used.
         */
        public boolean onCreate() { return true; }
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) { return null; }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String selection, String[] args) { return 0; }
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Before
    public void openTab() {
        // The provider must be registered before anything asks to scan a photo.
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        LoginActivityTest.logInAs(LoginViewIds.firstTab, "worker", "Worker1234");
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        orders = new WorkOrderFragmentImpl();
        // commitNow attaches the fragment at once, so its adapters and presenter exist for the
        // wait below.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, orders).commitNow();
        // The first list loads asynchronously; each test starts once it holds at least one order.
        await(() -> orders.adapterOne.getCount() > 0);
    }

    /**
     * Joins the titles of every order in adapter order, each followed by ';': two orders A and B
     * give "A;B;".
     */
    private static String titles(ListView list) {
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            titles.append(((DX_WorkOrderInfo) list.getAdapter().getItem(i)).title).append(';');
        }
        return titles.toString();
    }

    /**
     * Accepts the most recent confirmation dialog through its shared confirm button.
     */
    private static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(ResIds.confirm_button).performClick();
    }

    /** Taps an order of the list shown and opens its detail, as loaded from the server. */
    private WorkOrderDetailActivity open(ListView list, int position) {
        // No row view is needed; the item click starts the detail, and the started intent is taken
        // from the host.
        list.performItemClick(null, position, position);
        // Taking the next started intent consumes it, so opening twice gives two separate detail
        // screens.
        Intent intent = shadowOf(host).getNextStartedActivity();
        final WorkOrderDetailActivity detail = Robolectric.buildActivity(WorkOrderDetailActivity.class, intent).setup().get();
        // The detail loads the order from the server; the loading dialog closing marks that load
        // as done.
        await(() -> !detail.loadingDialog.isShowing());
        return detail;
    }

    /**
     * Writes a real 64 by 48 JPEG to a temporary file, so the screens have a decodable photo.
     */
    private static File photo(String name) throws Exception {
        File file = File.createTempFile(name, ".jpg");
        // The stream is closed before the file is returned, so the whole image is written before
        // it is renamed or read.
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    private static View cell(GridView grid, int position) {
        // Builds the cell's view fresh from the adapter at that position and returns its image,
        // the part that takes taps.
        return grid.getAdapter().getView(position, null, grid).findViewById(app.workorder.res.ViewIds.itemImage);
    }

    /** Taps the "add photo" cell, then the chooser's camera (0) or gallery (1) button. */
    private static ShadowActivity.IntentForResult addPhoto(WorkOrderFinishActivity finish, int choice) {
        GridView grid = finish.photoGrid;
        // The last grid cell is the one that adds a photo.
        cell(grid, grid.getAdapter().getCount() - 1).performClick();
        ViewGroup content = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        ((ViewGroup) content.getChildAt(0)).getChildAt(choice).performClick();
        // The chooser starts the camera or gallery for a result, which the caller answers.
        return shadowOf(finish).getNextStartedActivityForResult();
    }

    @Test
    public void pendingAndDoneOrdersAreListedPagedByTimeAndOfferWhatTheirStatusAllows() {
        ListView pending = orders.listOne.getRefreshableView();
        // The first list holds the pending orders and the one in hand, ordered by time.
        assertEquals("大门摄像机离线;仓库新增摄像机;停车场补光灯维修;", titles(pending));
        // A further page starts after the last order's time: nothing is listed twice.
        final boolean[] shown = new boolean[1];
        // The observer flags when the adapter's data is changed, which marks the further page's
        // load as done.
        orders.adapterOne.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                shown[0] = true;
            }
        });
        orders.presenter.loadOrders(false);
        await(() -> shown[0]);
        // Unchanged titles after the further page show that no order was listed twice.
        assertEquals("大门摄像机离线;仓库新增摄像机;停车场补光灯维修;", titles(pending));

        orders.getView().findViewById(app.workorder.res.ViewIds.tabTwoButton).performClick();
        await(() -> orders.adapterTwo.getCount() > 0);
        // The tab switch shows the second list's layout.
        assertEquals(View.VISIBLE, orders.listTwoLayout.getVisibility());
        assertEquals("前台摄像机角度调整;", titles(orders.listTwo.getRefreshableView()));
        // A done order offers nothing more and shows its check.
        WorkOrderDetailActivity done = open(orders.listTwo.getRefreshableView(), 0);
        // A done order shows no action bar and shows its check result.
        assertEquals(View.GONE, done.bottomLayout2.getVisibility());
        assertEquals("合格", done.checkResultView.getText().toString());
    }

    @Test
    public void anotherOpenDetailOfTheOrderFollowsItsChange() {
        ListView pending = orders.listOne.getRefreshableView();
        final WorkOrderDetailActivity first = open(pending, 1);
        // The same order is opened twice, as two separate detail screens.
        final WorkOrderDetailActivity second = open(pending, 1);
        first.rejectButton.performClick();
        confirm();
        // Rejecting in the first screen updates the status in the second, which then hides its
        // actions.
        await(() -> "被拒收".equals(second.statusView.getText().toString()));
        assertTrue(first.isFinishing());
        assertEquals(View.GONE, second.bottomLayout2.getVisibility());
    }

    @Test
    public void aSecondOpenDetailLeavesTheFirstItsOwnPhotos() {
        ListView pending = orders.listOne.getRefreshableView();
        WorkOrderDetailActivity first = open(pending, 0);
        // A second detail is opened before the first one's photos are looked at.
        open(pending, 1);
        // Tapping photo position 1 of the first detail opens its photo pager.
        first.imageGridView.performItemClick(null, 1, 1);
        LivePhotoDetailActivity photos = Robolectric.buildActivity(LivePhotoDetailActivity.class,
                shadowOf(first).getNextStartedActivity()).setup().get();
        // The pager shows the first order's two photos, not the second order's.
        assertEquals(2, photos.pageViews.size());
    }

    @Test
    public void aPendingOrderIsRefusedAnotherAcceptedCalledAboutAndFinishedWithPhotos() throws Exception {
        ListView pending = orders.listOne.getRefreshableView();
        WorkOrderDetailActivity detail = open(pending, 1);
        assertEquals("待处理", detail.statusView.getText().toString());
        // A pending order shows the accept and reject actions.
        assertEquals(View.VISIBLE, detail.pendingActionLayout.getVisibility());
        detail.rejectButton.performClick();
        confirm();
        // The rejected order leaves the first list, which drops from three orders to two.
        await(() -> orders.adapterOne.getCount() == 2);
        assertTrue(detail.isFinishing());
        assertEquals("大门摄像机离线;停车场补光灯维修;", titles(pending));

        // The list has shifted, so position 0 is now an order that was not rejected.
        detail = open(pending, 0);
        // The contact is called after a confirm.
        detail.contactLayout.performClick();
        // The call is only started after the confirm.
        confirm();
        Intent call = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13900000001", call.getDataString());
        // The live photos of the order, from the second.
        detail.imageGridView.performItemClick(null, 1, 1);
        LivePhotoDetailActivity photos = Robolectric.buildActivity(LivePhotoDetailActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        // Opening photo position 1 shows "2/2" in the pager.
        assertEquals("2/2", photos.indexText.getText().toString());
        assertEquals(2, photos.pageViews.size());

        detail.acceptButton.performClick();
        confirm();
        // The accepted order stays first in the list and shows the in-hand status.
        await(() -> "处理中".equals(DX_WorkOrderInfo.DX_WorkOrderStatus.getStatusName(
                ((DX_WorkOrderInfo) orders.adapterOne.getItem(0)).orderStatus)));
        assertEquals(detail.getString(StringIds.acceptSucceeded), ShadowToast.getTextOfLatestToast());

        detail = open(pending, 0);
        // An order in hand hides the pending actions and offers finishing.
        assertEquals(View.GONE, detail.pendingActionLayout.getVisibility());
        detail.finishButton.performClick();
        final WorkOrderFinishActivity finish = Robolectric.buildActivity(WorkOrderFinishActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        finish.contentEdit.setText("已更换电源适配器，画面恢复");
        // Two photos come from the camera; each is written to the output URI the capture intent
        // carries.
        for (int i = 0; i < 2; i++) {
            ShadowActivity.IntentForResult capture = addPhoto(finish, 0);
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
            Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            // The camera writes no file here, so a JPEG is moved to the requested output path
            // before the result is sent.
            photo("shot").renameTo(new File(output.getPath()));
            // A camera result carries no data intent; the photo is found at its output path.
            shadowOf(finish).receiveResult(capture.intent, Activity.RESULT_OK, null);
        }
        ShadowActivity.IntentForResult pick = addPhoto(finish, 1);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The gallery result names the picked file in its data URI.
        shadowOf(finish).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo("picked"))));
        // The thumbnail list is static on the finish screen and now holds two shots and one pick.
        assertEquals(3, WorkOrderFinishActivity.thumbnails.size());
        // The last photo is looked at and deleted.
        GridView grid = finish.photoGrid;
        // Cell 2 is the picked photo, the last of the three.
        cell(grid, 2).performClick();
        WorkOrderPhotoDetailActivity photo = Robolectric.buildActivity(WorkOrderPhotoDetailActivity.class,
                shadowOf(finish).getNextStartedActivity()).setup().get();
        assertEquals("3/3", photo.pageCounter.getText().toString());
        photo.deleteLayout.performClick();
        confirm();
        // Deleting it in the photo pager leaves two paths to submit.
        assertEquals(2, WorkOrderFinishActivity.imagePaths.size());

        finish.findViewById(app.workorder.res.ViewIds.submitButton).performClick();
        confirm();
        // Submitting needs a confirm, and the finish screen closes once the server has answered.
        await(() -> finish.isFinishing());

        orders.getView().findViewById(app.workorder.res.ViewIds.tabTwoButton).performClick();
        // The finished order joins the done order on the second tab.
        await(() -> orders.adapterTwo.getCount() == 2);
        DX_WorkOrderInfo done = (DX_WorkOrderInfo) orders.adapterTwo.getItem(0);
        assertEquals("大门摄像机离线", done.title);
        assertEquals("待验收", DX_WorkOrderInfo.DX_WorkOrderStatus.getStatusName(done.orderStatus));
        assertEquals("已更换电源适配器，画面恢复", done.finishDesc);
        // The order now carries four image URLs.
        assertEquals(4, done.imageList.length);
        // The last image is served from its URL: at least one byte can be read.
        try (InputStream in = new URL(done.imageList[3]).openStream()) {
            assertTrue(in.read() >= 0);
        }
    }
}
