/*
 * Shows cloud and device recordings as a grid of thumbnails in a RecyclerView, each cell carrying
 * a cover, a start time, a selected mark and a click that is forwarded to OnRecordClickListener.
 * The constructor reads the screen width through the context cast to FragmentActivity, so any
 * other kind of context throws ClassCastException there. setRecords only stores the list, so the
 * caller must notify the adapter for the grid to refresh. Each bind reads the shared selection
 * singleton to decide the mark, loads the cover, and sizes the cell to a third of the screen width
 * less margins at a 4:3 shape.
 */
package app.camera.adapter;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.hikvision.dxopensdk.model.DX_CameraInfo;
import com.videogo.openapi.bean.EZCloudRecordFile;

import app.device.info.DeviceImageLoader;
import app.device.info.SharedPrefs;
import app.common.constant.DimenRes;
import app.common.constant.DrawableRes;
import app.common.constant.IdRes;
import app.common.constant.LayoutRes;
import app.playback.model.RecordSelection;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;

public class CloudRecordAdapter extends RecyclerView.Adapter<CloudRecordAdapter.RecordViewHolder> {
    /**
     * Start times are printed as 24-hour hours, minutes and seconds.
     */
    protected static final DateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
    /**
     * Number of cells across the screen; the cell width in onBindViewHolder is divided by it.
     */
    protected static int columns = 3;

    protected Context context;
    protected List<RecordSelection> records;
    protected OnRecordClickListener listener;
    /**
     * Pixel width of the display, read once in the constructor and used for every cell size.
     */
    protected int screenWidth = 0;
    protected DX_CameraInfo cameraInfo = null;

    public CloudRecordAdapter(Context context, DX_CameraInfo cameraInfo, OnRecordClickListener listener) {
        this.context = context;
        this.listener = listener;
        this.cameraInfo = cameraInfo;

        DisplayMetrics dm = new DisplayMetrics();
        ((FragmentActivity)context).getWindowManager().getDefaultDisplay().getMetrics(dm) ;
        this.screenWidth =  dm.widthPixels;
    }

    public interface OnRecordClickListener {
        void onRecordClick(RecordSelection select);
    }

    /**
     * No notify call is made here, so the caller must call notifyDataSetChanged or a similar
     * method after it.
     */
    public void setRecords(List<RecordSelection> records) {
        this.records = records;
    }

    @Override
    public int getItemCount() {
        return records != null ? records.size() : 0;
    }

    /**
     * Always appends "&x=200" and adds the decodekey parameter only when encryption is non-empty;
     * for example src "u?a=1", encryption "1", deviceCode "abc" gives "u?a=1&x=200&decodekey=abc".
     * The leading "&" means src is expected to carry a query string already.
     */
    public static String buildCoverUrl(String src, String encryption, String deviceCode) {
        String rst = src;
        //加密
        if (!TextUtils.isEmpty(encryption)) {
            rst += "&x=200&decodekey=" + deviceCode;
        } else {
            rst += "&x=200";
        }
        return rst;
    }

    protected void loadCover(RecordSelection record, ImageView target) {
        // The device code is stored in SharedPrefs under the camera's serial; an empty string
        // comes back when none was saved.
        final String code = (String)SharedPrefs.getValue(context, cameraInfo.deviceSerial, "");
        // Cloud records load their cover through DeviceImageLoader with the file's encryption flag
        // and the device code; every other record gets the default cover drawable.
        if (record.type == "ys7") {
            EZCloudRecordFile cFile = record.getCloudFile();
            String picUrl = buildCoverUrl(cFile.getCoverPic(), cFile.getEncryption(), code);

            String m = "loadCoverPic: cloudFile Encryption=" + cFile.getEncryption() + " picUrl=" + cFile.getCoverPic();
            DeviceImageLoader.load(context, target, picUrl, cFile.getEncryption(), cameraInfo.deviceSerial, code);
        } else {
            target.setImageResource(DrawableRes.record_cover_default);
        }
    }

    @Override
    public RecordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but not attaching lets the RecyclerView attach the view itself
        // while the item keeps the parent's layout params.
        View view = LayoutInflater.from(context).inflate(LayoutRes.record_grid_item, parent, false);
        RecordViewHolder holder = new RecordViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecordViewHolder holder, int position) {
        final RecordSelection record = records.get(position);
        // A null entry returns early and leaves the holder's views as they were last bound.
        if (record == null)
            return;

        // "ys7" records read the cloud file; all others read their own start time. The selected mark is
        // set visible or gone every time because holders are recycled.
        if (record.type.equals("ys7")) {
            String coverPic = record.getCloudFile().getCoverPic();
            // The mark shows when the playback selection singleton reports that its chosen cloud
            // record starts at this file's start time.
            if (app.playback.loader.RecordSelection.getInstance().isCloudStartAt(record.getCloudFile().getStartTime())) {
                holder.selectedMark.setVisibility(View.VISIBLE);
            } else {
                holder.selectedMark.setVisibility(View.GONE);
            }
            holder.timeText.setText(timeFormat.format(record.getCloudFile().getStartTime().getTime()));
        }
        else {
            holder.timeText.setText(timeFormat.format(record.getStartTime().getTime()));

            if (app.playback.loader.RecordSelection.getInstance().isCloudStartAt(record.getStartTime())) {
                holder.selectedMark.setVisibility(View.VISIBLE);
            } else {
                holder.selectedMark.setVisibility(View.GONE);
            }
        }
        // A new listener is set on every bind and captures the record bound now, so a recycled
        // cell reports its current record.
        holder.thumb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CloudRecordAdapter.this.listener.onRecordClick(record);
            }
        });
        loadCover(record, holder.thumb);

        //重置高度宽度
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams)holder.container.getLayoutParams();
        // The cast applies to the dimension before the multiplication; with a 1080 px screen and a
        // 10 px margin the width is (1080 - 60) / 3 = 340.
        int width = (screenWidth - (int)((FragmentActivity)context).getResources().getDimension(DimenRes.record_item_margin) * 6) / columns;
        layoutParams.width = width;
        // The height is three quarters of the width, truncated: 340 gives 255.
        layoutParams.height = (int)(width * 3.0 / 4);
        holder.container.setLayoutParams(layoutParams);
    }

    /**
     * Holds the four child views looked up once per inflated cell.
     */
    static class RecordViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumb;
        public TextView timeText;
        public View selectedMark;
        public FrameLayout container;
        public RecordViewHolder(View view) {
            super(view);
            thumb           = (ImageView) view.findViewById(IdRes.record_thumb);
            timeText        = (TextView) view.findViewById(IdRes.record_time);
            selectedMark    = view.findViewById(IdRes.record_selected_mark);
            container        = (FrameLayout)view.findViewById(IdRes.record_container);
        }
    }
}
