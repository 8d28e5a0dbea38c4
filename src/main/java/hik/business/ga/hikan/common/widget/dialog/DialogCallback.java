package hik.business.ga.hikan.common.widget.dialog;

/**
 * 自定义Dialog的回调接口
 *
 */
public interface DialogCallback{

    /**
     * 点击确认按钮时
     */
    void onConfirm();

    /**
     * 点击取消按钮时
     */
    void onCancel();

}
