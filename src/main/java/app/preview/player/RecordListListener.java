/*
 * Callback that receives the list of records a query loaded.
 */
package app.preview.player;

import app.playback.model.RecordSelection;

import java.util.List;

public interface RecordListListener {
    void onRecordsLoaded(List<RecordSelection> records);
}
