/*
 * Shows camera presets as a grid of thumbnails with names. When not editing and there are fewer
 * than 12 presets, an add tile is appended. getCount and getView share the rule that places the
 * add tile at position presets.size(). In edit mode each preset shows a delete button. A tap on it
 * reads the row position stored in the button's tag and hands it to OnPresetClickListener.
 * removePreset deletes from the held list and redraws.
 */
package app.playback.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hikvision.dxopensdk.model.DX_PresetInfo;
import com.squareup.picasso.Picasso;

import app.common.constant.DrawableRes;
import app.common.constant.IdRes;
import app.common.constant.LayoutRes;

import java.util.List;

/**
 * 预置点列表适配器
 */
public class PresetAdapter extends BaseAdapter implements View.OnClickListener {
  
  /**
   * True in edit mode. This removes the add tile and shows delete buttons.
   */
  protected boolean addEnabled = false;
  protected Context context;
  protected LayoutInflater inflater;
  protected OnPresetClickListener listener;
  protected List<DX_PresetInfo> presets;
  
  /**
   * 构造适配器
   * @param context 上下文
   * @param presets 预置点列表
   * @param listener 预置点点击事件
   */
  public PresetAdapter (Context context, List<DX_PresetInfo> presets, OnPresetClickListener listener) {
    this.context = context;
    this.inflater = LayoutInflater.from(context);
    // The list is held by reference, so removePreset changes the caller's list too.
    this.presets = presets;
    this.listener = listener;
  }

  public void setPresets (List<DX_PresetInfo> presets) {
    this.presets = presets;
    notifyDataSetChanged();
  }
  
  /** 删除预置点 */
  public void removePreset (int position) {
    // Only positions below the size are removed. Each removal shifts later presets down by one
    // index.
    if (presets != null && position < presets.size()) {
      presets.remove(position);
      notifyDataSetChanged();
    }
  }

  /** 
   * 设置编辑状态。
   * 编辑时显示删除按钮，不显示添加按钮；
   * 非编辑且预置点不满12个时，末尾显示一个添加按钮
   */
  public void setAddEnabled (boolean enabled) {
    addEnabled = enabled;
    notifyDataSetChanged();
  }
  
  @Override
  public int getCount () {
    // An empty list gives 0 rows and no add tile. Examples: 5 presets not editing gives 6, 5
    // presets while editing gives 5, and 12 presets in either mode gives 12.
    if (presets != null) {
      if (presets.size() == 0){
        return 0;
      } else if (presets.size() < 12 && !addEnabled) {
        return presets.size() + 1;
      } else {
        return presets.size();
      }
    } else {
      return 0;
    }
  }

  @Override
  public Object getItem (int position) {
    // The add tile's position equals the list size, so getItem returns null for it.
    return presets != null && position < presets.size()
        ? presets.get(position) : null;
  }

  @Override
  public long getItemId (int position) {
    return position;
  }

  @Override
  public View getView (int position, View convertView, ViewGroup parent) {
    PresetViewHolder holder = null;
    if (convertView == null) {
      convertView = inflater.inflate(LayoutRes.preset_item, null, false);
      holder = new PresetViewHolder();
      holder.imageView = (ImageView) convertView.findViewById(IdRes.preset_image);
      holder.nameView = (TextView) convertView.findViewById(IdRes.preset_name);
      holder.deleteButton = (ImageView) convertView.findViewById(IdRes.preset_delete);
      // One listener, this adapter, serves every delete button. It is attached once when the row
      // is inflated.
      holder.deleteButton.setOnClickListener(this);
      convertView.setTag(holder);
    } else {
      holder = (PresetViewHolder) convertView.getTag();
    }

    // 填充数据
    if (presets != null && presets.size() != 0 && position <= presets.size()) {
      // The tag is refreshed on every bind, so a recycled button reports the position it currently
      // shows.
      holder.deleteButton.setTag(position);
      // Same test as in getCount, so the extra row is drawn as the add tile.
      if (presets.size() < 12 && !addEnabled && position == presets.size()) {
        // 添加按钮
        Picasso.with(context).load(DrawableRes.ic_preset_add).into(holder.imageView);
        holder.nameView.setVisibility(View.GONE);
        holder.deleteButton.setVisibility(View.GONE);
      } else {
        DX_PresetInfo preset = presets.get(position);
        if (preset != null) {
          // An empty picture URL shows the default image. Otherwise the URL is loaded with the
          // default as both placeholder and error image.
          if (TextUtils.isEmpty(preset.picUrl)) {
            Picasso.with(context).load(DrawableRes.preset_default_pic).into(holder.imageView);
          } else {
            Picasso.with(context).load(preset.picUrl)
              .placeholder(DrawableRes.preset_default_pic)
              .error(DrawableRes.preset_default_pic).into(holder.imageView);  
          }
          holder.nameView.setText(preset.presetName);
          holder.nameView.setVisibility(View.VISIBLE);
          // The delete button shows only in edit mode.
          if (addEnabled) {
            holder.deleteButton.setVisibility(View.VISIBLE);
          } else {
            holder.deleteButton.setVisibility(View.GONE);
          }
        }
      }
    }
    return convertView;
  }

  /** 处理删除按钮事件 */
  @Override
  public void onClick (View v) {
    // The tag is the Integer position set in getView. It goes straight to the listener.
    int position = (Integer) v.getTag();
    listener.onPresetClick(position);
  }

  public interface OnPresetClickListener {
    void onPresetClick(int position);
  }
  
  protected class PresetViewHolder {
    ImageView imageView;
    ImageView deleteButton;
    TextView nameView;
  }
}
