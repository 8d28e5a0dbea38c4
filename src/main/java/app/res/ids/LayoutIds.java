package app.res.ids;

import com.hikvision.security.mobile.R;

/**
 * Layout ids; each screen's part adds the names of its layouts here (x = R.layout.x).
 */
public final class LayoutIds {
    public static final int aboutActivity = R.layout.activity_about;
    public static final int activity_ad = R.layout.activity_ad;
    public static final int activity_feedback = R.layout.activity_feedback;
    public static final int activity_guide = R.layout.activity_guide;
    public static final int activity_help = R.layout.activity_help;
    public static final int activity_qr_code = R.layout.activity_qr_code;
    public static final int customSelectDialog = R.layout.dialog_custom_select;
    public static final int guide_page_first = R.layout.guide_page_first;
    public static final int guide_page_second = R.layout.guide_page_second;
    public static final int guide_page_third = R.layout.guide_page_third;
    public static final int layoutLogoff = R.layout.activity_logoff;
    public static final int layoutPhoneCheck = R.layout.activity_phone_check;
    public static final int serviceTermsLayout = R.layout.activity_service_terms;
}
