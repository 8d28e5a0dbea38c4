/*
 * Fills the grid for one hour's cloud recordings inside a DayRecordAdapter row, showing a cover
 * thumbnail, the start minute and second, and a selected mark. Tapping a thumbnail stores the
 * file's start time in the RecordSelection singleton and then forwards the file to the
 * OnRecordSelectListener. Each bind reads the same singleton to decide whether the mark shows, so
 * the selection is shared by every grid that uses this adapter.
 */
package app.playback.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.videogo.openapi.bean.EZCloudRecordFile;

import app.common.constant.DrawableRes;
import app.common.constant.IdRes;
import app.common.constant.LayoutRes;
import app.playback.loader.RecordSelection;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;

/** 按小时分组的录像列表适配器，用于显示录像事件的缩略图、时间和选中标识 */
public class RecordFileAdapter extends BaseAdapter {

  /**
   * Only minutes and seconds are shown, since the enclosing hour row already shows the hour.
   */
  protected static final DateFormat TIME_FORMAT = new SimpleDateFormat("mm:ss");
  protected View.OnClickListener itemClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      // The thumbnail's tag holds the record bound to it in getView.
      EZCloudRecordFile record = (EZCloudRecordFile) v.getTag();
      // The selection is updated before the listener runs, so a redraw it triggers already sees
      // the new choice.
      RecordSelection.getInstance().selectCloudRecord(record.getStartTime());
      listener.onRecordSelected(record);
    }
  };

  protected DayRecordAdapter.OnRecordSelectListener listener;
  protected Context context;
  /**
   * The same list object as the hour group's records.
   */
  public  List<EZCloudRecordFile> records;

  public RecordFileAdapter(Context context, List<EZCloudRecordFile> records, DayRecordAdapter.OnRecordSelectListener listener) {
    this.context = context;
    this.records = records;
    this.listener = listener;
  }

  @Override
  public int getCount() {
    return records != null ? records.size() : 0;
  }

  @Override
  public Object getItem(int position) {
    return position >= 0 && getCount() > position ? records.get(position) : null;
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    RecordViewHolder holder;
    if (convertView == null || convertView.getTag() == null) {
      convertView = LayoutInflater.from(context).inflate(LayoutRes.record_file_item,
              parent, false);

      holder = new RecordViewHolder(convertView);
      // The shared click listener is attached once per inflated row. Only the record in the
      // thumbnail tag changes per bind.
      holder.thumbnail.setOnClickListener(itemClickListener);
      convertView.setTag(holder);
    } else {
      holder = (RecordViewHolder) convertView.getTag();
    }

    EZCloudRecordFile record = (EZCloudRecordFile) getItem(position);
    if (record != null) {
      String imageUrl = record.getCoverPic();
      // A null or empty cover URL loads the default cover. fit() scales the image to the
      // thumbnail's measured size.
      if (imageUrl == null || imageUrl.isEmpty()) {
        Picasso.with(context).load(DrawableRes.record_default_cover).fit().into(holder.thumbnail);
      } else {
        Picasso.with(context).load(imageUrl).placeholder(DrawableRes.record_default_cover).fit().into(holder.thumbnail);
      }
      holder.timeView.setText(TIME_FORMAT.format(record.getStartTime().getTime()));
      holder.thumbnail.setTag(record);

      // A record counts as selected when its start time matches the one held by RecordSelection.
      // INVISIBLE keeps the mark's space in the layout.
      if (RecordSelection.getInstance().isCloudStartAt(record.getStartTime())) {
        holder.selectedMark.setVisibility(View.VISIBLE);
      } else {
        holder.selectedMark.setVisibility(View.INVISIBLE);
      }
    }
    return convertView;
  }

  static class RecordViewHolder {
    ImageView thumbnail;
    TextView timeView;
    View selectedMark;

    RecordViewHolder(View view) {
      this.thumbnail = (ImageView) view.findViewById(IdRes.record_thumbnail);
      this.timeView = (TextView) view.findViewById(IdRes.record_time);
      this.selectedMark = view.findViewById(IdRes.record_selected_mark);
    }
  }
}
