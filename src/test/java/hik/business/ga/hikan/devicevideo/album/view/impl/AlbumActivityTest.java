/*
 * Robolectric tests of the album list and its detail pager, over files written into the app's
 * album directory. save writes files through ThumbnailSaver and PlainVideo and stores a name
 * record in SearchHistoryDao. The album groups items by day, puts the newest first and shows the
 * recorded name. The tests go from a grid cell to the detail screen through the started intent,
 * then play, share and delete a recording. They also check the album with and without external
 * storage mounted, older day folders, and a thumbnail whose picture is absent.
 */
package hik.business.ga.hikan.devicevideo.album.view.impl;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

import app.common.constant.IdRes;
import app.device.info.StorageDirs;
import app.device.info.ThumbnailSaver;
import app.module.home.detector.data.model.NameRecord;
import hik.business.ga.hikan.database.greendao.SearchHistoryDao;
import hik.business.ga.hikan.devicevideo.album.bean.ImageGroup;
import lib.shared.core.module.common.ResIds;
import standin.media.PlainVideo;

import static hik.business.ga.hikan.login.view.LoginActivityTest.await;
import static hik.business.ga.hikan.login.view.LoginActivityTest.logInAs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The album as the "me" page and the playback screens open it, over what the players saved. */
@RunWith(RobolectricTestRunner.class)
public class AlbumActivityTest {

    /** Saved as the players save: a snapshot (.jpg) or a recording (.jpeg thumbnail, .mp4 movie). */
    static String save(boolean video) throws Exception {
        // base is built from the album directory path, camera 101 and serial D10000101. The
        // picture and movie are written at base plus a suffix, and the thumbnail at
        // digestText(base) plus a suffix.
        String base = ThumbnailSaver.encryptText(StorageDirs.getAlbumDir(RuntimeEnvironment.getApplication())
                .getAbsolutePath(), "101", "D10000101");
        String thumbnail = ThumbnailSaver.digestText(base) + (video ? ".jpeg" : ".jpg");
        // For a recording no picture path is passed, so only the thumbnail is written. The movie
        // that follows has length 3000, which the detail's seek bar later reports as its max.
        ThumbnailSaver.saveThumbnails(video ? null : base + ".jpg", thumbnail, PlainVideo.picture());
        if (video) {
            PlainVideo.writeMovie(base + ".mp4", 3000);
        }
        // The record is keyed by the thumbnail path; the detail screen shows its name at the end
        // of the status text.
        NameRecord record = new NameRecord(null, thumbnail, "大门");
        SearchHistoryDao.getInstance(RuntimeEnvironment.getApplication()).insert(record);
        // The 2 ms pause keeps consecutive saves apart in time, so the picture-before-video order
        // the test asserts holds.
        Thread.sleep(2);
        return thumbnail;
    }

    /** In native graphics, as the start command runs: the detail decodes the picture files. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void savedItemsByDayThenViewPlayShareAndDelete() throws Exception {
        logInAs("demo", "Demo1234");
        // a phone's storage
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        String picture = save(false);
        String video = save(true);
        final AlbumActivity album = Robolectric.setupActivity(AlbumActivity.class);
        // Loading is asynchronous. Both saves fall on today, so a single group is expected.
        await(() -> album.adapter.getCount() == 1 && album.loadingBar.getVisibility() == View.GONE);
        ImageGroup today = (ImageGroup) album.adapter.getItem(0);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), today.getTitle());
        // the last day has no next day to push its header away
        assertEquals(1, album.adapter.getPinnedHeaderState(0));
        // newest first
        assertEquals(video, today.getImages().get(0).getThumbnailsPath());
        assertEquals(picture, today.getImages().get(1).getThumbnailsPath());

        GridView grid = album.adapter.getView(0, null, album.albumListView).findViewById(IdRes.section_grid);
        // Grid position 1 is the picture, since the newer video sits at 0.
        grid.getAdapter().getView(1, null, grid).findViewById(IdRes.image_view).performClick();
        final Intent[] opened = new Intent[1];
        // The one-element array lets the lambda store the captured intent.
        await(() -> (opened[0] = shadowOf(album).getNextStartedActivity()) != null);
        assertEquals(AlbumDetailVpIjkActivity.class.getName(), opened[0].getComponent().getClassName());

        final AlbumDetailVpIjkActivity detail = Robolectric.buildActivity(AlbumDetailVpIjkActivity.class, opened[0]).setup().get();
        // The detail opens at the clicked index. Its play button is hidden for a picture and
        // visible once the pager moves to the video.
        assertEquals(1, detail.viewPager.getCurrentItem());
        assertEquals(picture, detail.currentImage.getThumbnailsPath());
        assertTrue(detail.statusText.getText().toString().endsWith("大门"));
        assertEquals(View.GONE, detail.startPlayButton.getVisibility());

        detail.viewPager.setCurrentItem(0);
        assertEquals(View.VISIBLE, detail.startPlayButton.getVisibility());
        detail.startPlayButton.performClick();
        // The seek bar's max equals the 3000 written by save. The presenter's state moves from 1
        // to 2 when the control switch is tapped.
        await(() -> detail.seekBar.getMax() == 3000);
        assertEquals(1, detail.presenter.getState());
        detail.controlSwitch.performClick();
        assertEquals(2, detail.presenter.getState());

        detail.shareButton.performClick();
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("video/*", share.getType());

        detail.deleteButton.performClick();
        // Confirming removes the thumbnail and the movie. The movie's path is derived from the
        // thumbnail by dropping the thumbnails directory and swapping .jpeg for .mp4. The name
        // record goes as well.
        ShadowDialog.getLatestDialog().findViewById(ResIds.confirm_button).performClick();
        assertFalse(new File(video).exists());
        assertFalse(new File(video.replace("/thumbnails/", "/").replace(".jpeg", ".mp4")).exists());
        assertNull(SearchHistoryDao.getInstance(detail).queryRecord(video));
        assertEquals(1, detail.images.size());
        assertEquals(picture, detail.images.get(0).getThumbnailsPath());
        // the page now shown is the picture: play, title and device follow it, not the deleted video
        assertEquals(picture, detail.currentImage.getThumbnailsPath());
        assertEquals(detail.images.get(0).getFormattedTime(), detail.titleText.getText().toString());
    }

    @Test
    public void withNoStorageMountedTheAlbumOpensEmptyThenListsWhatIsSaved() throws Exception {
        // Storage is not set to mounted here. The first album shows the empty layout, and after a
        // save a newly created album lists the picture.
        logInAs("demo", "Demo1234");
        final AlbumActivity empty = Robolectric.setupActivity(AlbumActivity.class);
        await(() -> empty.emptyLayout.getVisibility() == View.VISIBLE && empty.loadingBar.getVisibility() == View.GONE);
        String picture = save(false);
        final AlbumActivity album = Robolectric.setupActivity(AlbumActivity.class);
        await(() -> album.adapter.getCount() == 1 && album.loadingBar.getVisibility() == View.GONE);
        assertEquals(picture, ((ImageGroup) album.adapter.getItem(0)).getImages().get(0).getThumbnailsPath());
    }

    @Test
    public void newestDayFirstAndAThumbnailWithoutItsPictureIsDropped() throws Exception {
        logInAs("demo", "Demo1234");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        String picture = save(false);
        // Day folders named by date sit beside today's in the album directory, each with a
        // thumbnails subfolder. Each picture is copied together with its thumbnail.
        File older = new File(StorageDirs.getAlbumDir(RuntimeEnvironment.getApplication()), "20200101");
        new File(older, "thumbnails").mkdirs();
        String name = "20200101080000000_101_D10000101.jpg";
        Files.copy(new File(picture).toPath(), new File(older, name).toPath());
        Files.copy(new File(picture).toPath(), new File(older, "thumbnails/" + name).toPath());
        // This thumbnail has no matching picture; the album is expected to leave it out and delete
        // the file.
        File orphan = new File(older, "thumbnails/20200101090000000_101_D10000101.jpg");
        Files.copy(new File(picture).toPath(), orphan.toPath());
        // A name shorter than the 17 digits the order reads sorts as equal to the others.
        File oldest = new File(older.getParentFile(), "20190101");
        new File(oldest, "thumbnails").mkdirs();
        // The 2019 day holds one short-named file and one full-named file, and both are listed in
        // a group of two.
        for (String saved : new String[]{"20190101070000.jpg", "20190101080000000_101_D10000101.jpg"}) {
            Files.copy(new File(picture).toPath(), new File(oldest, saved).toPath());
            Files.copy(new File(picture).toPath(), new File(oldest, "thumbnails/" + saved).toPath());
        }

        final AlbumActivity album = Robolectric.setupActivity(AlbumActivity.class);
        // Three groups are expected: today's at index 0, then 2020-01-01, then 2019-01-01.
        await(() -> album.adapter.getCount() == 3 && album.loadingBar.getVisibility() == View.GONE);
        assertEquals(2, ((ImageGroup) album.adapter.getItem(2)).getImages().size());
        assertEquals(picture, ((ImageGroup) album.adapter.getItem(0)).getImages().get(0).getThumbnailsPath());
        ImageGroup first = (ImageGroup) album.adapter.getItem(1);
        assertEquals("2020-01-01", first.getTitle());
        assertEquals(1, first.getImages().size());
        // The time comes from the name's leading digits: 20200101080000000 gives 2020/01/01
        // 08:00:00.
        assertEquals("2020/01/01 08:00:00", first.getImages().get(0).getFormattedTime());
        assertFalse(orphan.exists());
    }
}
