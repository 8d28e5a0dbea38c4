/*
 * Declares what an alarm-list screen must provide: showing plain, paged or filtered alarm
 * messages, opening one alarm's detail, and reflecting deletions, read marks and status changes,
 * with messages paired with positions or counts.
 */
package ui.view;

import hik.business.ga.hikan.message.alarmlist.bean.AlarmMessage;

import java.util.List;

public interface AlarmListView {
    void deleteAlarms(List<AlarmMessage> messages, List<Integer> positions);

    void markAlarmsRead(List<AlarmMessage> messages, List<Integer> positions);

    void showAlarmDetail(AlarmMessage alarmMessage);

    void showAlarmPage(List<AlarmMessage> messages, boolean refresh, int count);

    void showAlarms(List<AlarmMessage> messages, int start, int count);

    void showFilteredAlarms(List<AlarmMessage> messages, boolean refresh, int start, int count, String filter, String startTime, String endTime);

    void updateAlarmStatus(List<AlarmMessage> messages, Integer position, boolean status, int count);
}
