/*
 * Shows one lock-opening record as a row with an icon, a user name and an open time. The
 * constructor inflates the row layout into this LinearLayout, finds the three child views, then
 * fills the name and time from the given record when it is not null. The public setters can change
 * any of the three views afterwards, but they rely on those views having been found during
 * construction.
 */
package hik.business.ga.hikan.common.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hikvision.dxopensdk.model.DX_KeylockOpenInfo;

import com.app.module.common.base.CommonStringIds;
import com.app.module.common.base.LayoutIds;
import com.app.module.common.base.ViewIds;
import app.device.info.DateUtils;

public class KeylockOpenInfoView extends LinearLayout {

    private DX_KeylockOpenInfo openInfo;

    private ImageView userIconView;

    private TextView userNameView;

    private TextView openTimeView;

    public KeylockOpenInfoView(Context context, DX_KeylockOpenInfo openInfo) {
        super(context);
        this.openInfo = openInfo;

        // Must run after the record is stored, because initViews reads it to fill the name and
        // time.
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(LayoutIds.keylock_open_info, this);

        userIconView = (ImageView) this.findViewById(ViewIds.user_icon);
        userNameView = (TextView) this.findViewById(ViewIds.user_name);
        openTimeView = ((TextView) this.findViewById(ViewIds.open_time));
        if(openInfo != null) {
            this.setUserName(openInfo.lockUserName);
            this.setOpenTime(openInfo.openTime);
        }
    }

    /**
     * A time on the current day is shown as hour and minute inside the "today" format string; any
     * other day uses DateUtils' month-day-time format.
     */
    public void setOpenTime(long openTime) {
       String timeStatus;
       if(DateUtils.isSameDay(openTime)) {
           timeStatus  = String.format(getContext().getString(CommonStringIds.today_time_format), DateUtils.formatHourMinute(openTime));
       } else {
           timeStatus = DateUtils.formatMonthDayTime(openTime);
       }
       this.openTimeView.setText(timeStatus);
    }

    public void setUserIcon(int resId) {
        this.userIconView.setImageResource(resId);
    }

    public void setUserName(String userName) {
        // A null name is shown as empty text.
        if (userName == null) {
            userName = "";
        }

        this.userNameView.setText(userName);
    }
}
