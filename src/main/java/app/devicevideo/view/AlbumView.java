package app.devicevideo.view;

import hik.business.ga.hikan.devicevideo.album.bean.ImageGroup;

/**
 * Callbacks that drive an album screen: loading, showing an image group, authorization result and
 * dialog dismissal.
 */
public interface AlbumView {
    void showLoading();

    void showAlbumList(ImageGroup imageGroups);

    void onAuthSuccess();

    void onAuthFailed();

    void dismissDialog();
}
