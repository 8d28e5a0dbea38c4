/*
 * Contract for the album screen's presenter: load albums, expose the album root folder path, and
 * cancel loading.
 */
package app.album.presenter;

public interface AlbumPresenter {
    void loadAlbums();

    String getRootPath();

    void cancel();
}
