/*
 * Names the texts of the work-order list, finish and photo screens: the titles, the empty-content
 * text, the submit loading and prompt texts, finish success and failure, and the photo chooser
 * title and delete-photo question.
 */
package app.core.shared.module.workorder;

import com.hikvision.security.mobile.R;

/**
 * String ids of the work-order list, finish and photo screens (x = R.string.x).
 */
public final class StringIds {
    public static final int contentEmpty = R.string.contentEmpty;
    public static final int deletePhotoMessage = R.string.deletePhotoMessage;
    public static final int loadingSubmit = R.string.loadingSubmit;
    public static final int orderFinishFailed = R.string.orderFinishFailed;
    public static final int orderFinishSuccess = R.string.orderFinishSuccess;
    public static final int photoChooserTitle = R.string.photoChooserTitle;
    public static final int promptSubmitFormat = R.string.promptSubmitFormat;
    public static final int titleFinish = R.string.titleFinish;
    public static final int titleWorkOrder = R.string.titleWorkOrder;
}
