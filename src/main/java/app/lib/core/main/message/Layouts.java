/*
 * Maps short names to the message screens' layout ids. Each field holds an R.layout id whose name
 * begins with activity_.
 */
package app.lib.core.main.message;

import com.hikvision.security.mobile.R;

/** Layouts of the message screens. */
public final class Layouts {
    public static final int messageSearchFilter = R.layout.activity_message_search_filter;
    public static final int messageTimeFilter = R.layout.activity_message_time_filter;
    public static final int noticeDetail = R.layout.activity_notice_detail;
    public static final int selectedFilterCameraList = R.layout.activity_selected_filter_camera_list;
}
