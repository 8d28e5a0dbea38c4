/*
 * Connects an album screen to AlbumModel. loadAlbums calls the view's onAuthSuccess and then
 * starts the model's background scan. Each ImageGroup the scan produces goes to showAlbumList, and
 * onAuthFailed is called once the scan ends. cancel calls dismissDialog before asking the model to
 * stop. The activity passed to the constructor serves as both the view and the model's Context.
 */
package app.album.impl;

import app.album.model.AlbumModel;
import app.album.presenter.AlbumPresenter;
import app.devicevideo.view.AlbumView;

import hik.business.ga.hikan.devicevideo.album.bean.ImageGroup;
import hik.business.ga.hikan.devicevideo.album.view.impl.AlbumActivity;

public class AlbumPresenterImpl implements AlbumPresenter {
    protected AlbumModel albumModel = null;
    protected AlbumView view = null;
    public AlbumPresenterImpl(AlbumActivity activity) {
        this.view = activity;
        albumModel = new AlbumModel(activity);
    }

    @Override
    public void loadAlbums() {
        view.onAuthSuccess();
        albumModel.startLoad(new AlbumModel.LoadListener() {
            @Override
            public void onAlbumLoaded(ImageGroup imageGroup) {
                view.showAlbumList(imageGroup);
            }

            @Override
            public void onLoadComplete() {
                view.onAuthFailed();
            }
        });
    }

    @Override
    public String getRootPath() {
        return albumModel.getRootPath();
    }

    @Override
    public void cancel() {
        view.dismissDialog();
        // AlbumModel.cancel only sets a flag and then runs this callback at once, so showLoading
        // fires synchronously, before the background scan has noticed the flag.
        albumModel.cancel(new AlbumModel.CancelCallback() {
            @Override
            public void onCancelled() {
                view.showLoading();
            }
        });
    }
}
