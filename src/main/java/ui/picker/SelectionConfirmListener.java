package ui.picker;

import java.util.Calendar;
import java.util.List;

/**
 * 星期与时间选择的确认回调
 */
public interface SelectionConfirmListener {

    /**
     * 确认选择
     *
     * @param selectedDays 选中的星期下标
     * @param startTime    开始时间（仅选择时间点时为该时间）
     * @param endTime      结束时间，仅选择时间点时为 null
     */
    void onConfirm(List<Integer> selectedDays,
                   Calendar startTime, Calendar endTime);
}
