/*
 * Lays out cloud recordings in a RecyclerView as tiles sized so three fit across the screen width.
 * Each tile shows a cover image, an hour:minute:second start time and a selected mark read from
 * RecordSelection. Covers load through DeviceImageLoader with a URL from buildPicUrl. That URL
 * carries a device key read from shared preferences under the camera's serial. Tapping a tile
 * passes the record to CloudRecordSelectListener, and this adapter does not update RecordSelection
 * itself. The constructor needs a FragmentActivity context to read the screen width.
 */
package app.playback.adapter;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.hikvision.dxopensdk.model.DX_CameraInfo;
import com.videogo.openapi.bean.EZCloudRecordFile;

import app.common.constant.DimenRes;
import app.common.constant.IdRes;
import app.common.constant.LayoutRes;
import app.device.info.DateUtils;
import app.device.info.DeviceImageLoader;
import app.device.info.SharedPrefs;
import app.playback.loader.RecordSelection;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;

public class RecordTimelineAdapter extends RecyclerView.Adapter<RecordTimelineAdapter.TimelineViewHolder> {

  /**
   * Holds a tile's views, looked up once when the view holder is created.
   */
  static class TimelineViewHolder extends RecyclerView.ViewHolder {
    public ImageView thumbnail;
    public TextView timeView;
    public View selectedMark;
    public FrameLayout container;

    public TimelineViewHolder(View itemView) {
      super(itemView);
      this.thumbnail = (ImageView) itemView.findViewById(IdRes.record_thumbnail);
      this.timeView = (TextView) itemView.findViewById(IdRes.record_time);
      this.selectedMark = itemView.findViewById(IdRes.record_selected_mark);
      this.container = (FrameLayout) itemView.findViewById(IdRes.record_container);
    }
  }

  protected static final DateFormat TIME_FORMAT = new SimpleDateFormat("HH:mm:ss");
  protected CloudRecordSelectListener listener;
  protected Context context;
  protected List<EZCloudRecordFile> records;   // 从云端获取的录像文件列表
  /**
   * Static, so it is the same for every instance. Tile width is the usable screen width divided by
   * this.
   */
  protected static int columnCount = 3;
  /**
   * Measured once in the constructor and used for every tile's size.
   */
  protected int screenWidth = 0;
  protected DX_CameraInfo cameraInfo  = null;


  public RecordTimelineAdapter(Context context, DX_CameraInfo camera, CloudRecordSelectListener listener) {
    this.context = context;
    this.listener = listener;
    this.cameraInfo = camera;

    // The context is cast to FragmentActivity to reach the window manager. Any other Context type
    // throws ClassCastException.
    DisplayMetrics dm = new DisplayMetrics();
    ((FragmentActivity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
    screenWidth = dm.widthPixels;
  }


  @Override
  public int getItemCount() {
    return records != null ? records.size() : 0;
  }

  protected void loadCoverPic(final EZCloudRecordFile record, final ImageView view) {

    // The key is read under the camera's serial, with "" when none is stored. cameraInfo must be
    // non-null.
    String deviceKey = (String) SharedPrefs.getValue(context, cameraInfo.deviceSerial, "");
    String picUrl = buildPicUrl(record.getCoverPic(), record.getEncryption(), deviceKey);

    String text = "loadCoverPic: cloudFile Encryption=" + record.getEncryption()
            + " picUrl=" + record.getCoverPic();

    DeviceImageLoader.loadImage(context, view, picUrl, record.getEncryption(), cameraInfo.deviceSerial, deviceKey);
  }


  @Override
  public void onBindViewHolder(TimelineViewHolder holder, int position) {
    // Only called for positions below getItemCount, so records is non-null here.
    final EZCloudRecordFile record = records.get(position);
    if (record != null) {

      String imageUrl = record.getCoverPic();
      // GONE removes the mark from layout, unlike the INVISIBLE used in RecordFileAdapter.
      if (RecordSelection.getInstance().isCloudStartAt(record.getStartTime())) {
        holder.selectedMark.setVisibility(View.VISIBLE);
      } else {
        holder.selectedMark.setVisibility(View.GONE);
      }

      holder.timeView.setText(TIME_FORMAT.format(record.getStartTime().getTime()));
      // A new listener is built on each bind and captures this position's record.
      holder.thumbnail.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          String text = "adapter onClick: select record time:"
                  + DateUtils.formatDateTimeSlash(record.getStartTime().getTimeInMillis());

          listener.onRecordSelected(record);
        }
      });
      loadCoverPic(record, holder.thumbnail);

      // Example: a 1080 px screen with a 10 px padding gives 1080 - 60 = 1020. 1020 / 3 = 340 px
      // wide, and 340 * 3 / 4 = 255 px high, using integer division.
      RecyclerView.LayoutParams llp = (RecyclerView.LayoutParams) holder.container.getLayoutParams();
      // getDimension returns pixels as a float, which is truncated to int.
      int linePadding = (int) ((FragmentActivity)context).getResources().getDimension(DimenRes.record_item_padding);
      int emptyWidth = screenWidth - linePadding * 6;
      llp.width = (int) (emptyWidth / columnCount);
      llp.height = (int) (llp.width * 3/4);
      holder.container.setLayoutParams(llp);
    }
  }

  /**
   * For a cover URL u, an unencrypted record gives u + "&x=200". An encrypted one also appends
   * "&decodekey=" and the device key.
   */
  public static String buildPicUrl(String imageUrl, String encryption, String deviceKey) {
    String url = imageUrl;
    if (encryption != null && !encryption.isEmpty()) {
      url += ("&x=" + 200 + "&decodekey=" + deviceKey);
    } else {
      url += ("&x=" + 200);
    }
    return url;
  }

  @Override
  public TimelineViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // Inflated against the parent without attaching, so the root gets RecyclerView.LayoutParams,
    // which onBindViewHolder casts to.
    View view = LayoutInflater.from(context).inflate(LayoutRes.record_timeline_item, parent, false);
    TimelineViewHolder timelineViewHolder = new TimelineViewHolder(view);
    return timelineViewHolder;
  }

  public void setRecords(List<EZCloudRecordFile> records) {
    this.records = records;
  }

  public interface CloudRecordSelectListener {
    void onRecordSelected(EZCloudRecordFile clodFile);
  }

}
