// Stand-in for Umeng analytics' MobclickAgent (com.umeng.analytics), not served: the welcome
// screen sets its scenario and reports pauses and resumes; no analytics service is reached, the
// agent only keeps the scenario and the last page state it was told.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    public enum EScenarioType {
        E_UM_NORMAL
    }

    private static EScenarioType scenarioType;
    private static boolean resumed;

    public static void setScenarioType(Context context, EScenarioType type) {
        scenarioType = type;
    }

    public static void onResume(Context context) {
        resumed = true;
    }

    public static void onPause(Context context) {
        resumed = false;
    }
}
