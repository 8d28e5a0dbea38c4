/*
 * Turns comma-separated flag strings into Chinese display labels. parseFeatureList and
 * formatFeatureNames read the first five entries as on/off flags by position, where only the exact
 * text "1" counts. formatWeekdays reads each entry as a weekday index. Every label added ends in
 * the 、 separator, and only the last label has it stripped, so the items read as one enumeration.
 */
package app.device.labels;

import android.text.TextUtils;

import java.util.ArrayList;

public class FeatureLabels {
    /**
     * Returns a new list, empty rather than null for null or empty input. Example: "1,0,1" yields
     * ["视频预览、", "报警推送"], with the separator cut from the last item only.
     */
    public static ArrayList<String> parseFeatureList(String featureLabel) {
        ArrayList<String> features = new ArrayList<>();
        StringBuilder builder = new StringBuilder();
        if (TextUtils.isEmpty(featureLabel)) {
            return features;
        }
        String[] labelArray = featureLabel.split(",");
        // Entries past index 4 match no branch and are ignored, as is any flag text other than
        // exactly "1", such as " 1".
        for (int i = 0, count = labelArray.length; i < count; i++) {
            if ((i == 0) && labelArray[i].equals("1")) {
                features.add("视频预览、");
            }
            if ((i == 1) && labelArray[i].equals("1")) {
                features.add("录像回放、");
            }
            if ((i == 2) && labelArray[i].equals("1")) {
                features.add("报警推送、");
            }
            if ((i == 3) && labelArray[i].equals("1")) {
                features.add("语音对讲、");
            }
            if ((i == 4) && labelArray[i].equals("1")) {
                features.add("云台控制、");
            }
        }
        if (builder.length() > 0) {
            builder.deleteCharAt(builder.length() - 1);
        }

        // Every label ends in one separator character, so cutting the last character of the final
        // item leaves the bare name; the item is replaced at the end of the list, so the order is
        // kept.
        if (features.size() > 0) {
            String lastOne = features.get(features.size() - 1);
            String lastRemovedOne = lastOne.substring(0, lastOne.length() - 1);
            features.remove(features.size() - 1);
            features.add(lastRemovedOne);
        }
        return features;
    }

    /**
     * Uses the same position flags as parseFeatureList but joins short names into one string.
     * Returns null for null or empty input and an empty string when no flag is "1". Example:
     * "0,1,1" gives "回放、报警".
     */
    public static String formatFeatureNames(String featureLabel) {
        StringBuilder builder = new StringBuilder();
        if (TextUtils.isEmpty(featureLabel)) {
            return null;
        }
        String[] labelArray = featureLabel.split(",");
        for (int i = 0, count = labelArray.length; i < count; i++) {
            if ((i == 0) && labelArray[i].equals("1")) {
                builder.append("预览、");
            }
            if ((i == 1) && labelArray[i].equals("1")) {
                builder.append("回放、");
            }
            if ((i == 2) && labelArray[i].equals("1")) {
                builder.append("报警、");
            }
            if ((i == 3) && labelArray[i].equals("1")) {
                builder.append("对讲、");
            }
            if ((i == 4) && labelArray[i].equals("1")) {
                builder.append("云台、");
            }
        }
        if (builder.length() > 0) {
            builder.deleteCharAt(builder.length() - 1);
        }
        return builder.toString();
    }

    /**
     * Each entry is matched by value, not by position, from "0" as 周一 to "6" as 周日, so the output
     * follows input order and repeats duplicates: "6,0,6" gives "周日、周一、周日". Other values are
     * skipped, and null or empty input returns null.
     */
    public static String formatWeekdays(String weekdayLabels) {
        StringBuilder builder = new StringBuilder();
        if (TextUtils.isEmpty(weekdayLabels)) {
            return null;
        }
        String[] labelArray = weekdayLabels.split(",");
        for (int i = 0, count = labelArray.length; i < count; i++) {
            if (labelArray[i].equals("0")) {
                builder.append("周一、");
            }
            if (labelArray[i].equals("1")) {
                builder.append("周二、");
            }
            if (labelArray[i].equals("2")) {
                builder.append("周三、");
            }
            if (labelArray[i].equals("3")) {
                builder.append("周四、");
            }
            if (labelArray[i].equals("4")) {
                builder.append("周五、");
            }
            if (labelArray[i].equals("5")) {
                builder.append("周六、");
            }
            if (labelArray[i].equals("6")) {
                builder.append("周日、");
            }
        }
        if (builder.length() > 0) {
            builder.deleteCharAt(builder.length() - 1);
        }
        return builder.toString();
    }
}
