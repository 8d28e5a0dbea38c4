/*
 * Holds three string resource IDs as final constants, each assigned once in the static block.
 */
package app.res.ids;

public final class StringIds {
    public static final int titleTextId;    // 标题文本ID
    public static final int messageTextId;  // 消息文本ID
    public static final int okButtonTextId; // 按钮文本ID
    static {
        // 资源ID初始化

        titleTextId = 2131755534;
        messageTextId = 2131755535;
        okButtonTextId = 2131755545;
    }

}
