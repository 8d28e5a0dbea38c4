/*
 * Gathers the view ids of the common dialogs into one holder; each constant takes the id of the
 * same name from the common module's R class, and dialog code names them through this class.
 */
package lib.shared.core.module.common;

import hik.business.ga.hikan.common.R;

/** View ids of the common dialogs. */
public final class ResIds {
    /**
     * Button ids and the button container's id; the whole list is in alphabetical order.
     */
    public static final int button_container = R.id.button_container;
    public static final int cancel_button = R.id.cancel_button;
    public static final int close_button = R.id.close_button;
    public static final int confirm_button = R.id.confirm_button;
    public static final int guide_message_text = R.id.guide_message_text;
    public static final int input_edit = R.id.input_edit;
    public static final int input_message_text = R.id.input_message_text;
    public static final int loading_image = R.id.loading_image;
    public static final int loading_text = R.id.loading_text;
    public static final int message_text = R.id.message_text;
    public static final int negative_button = R.id.negative_button;
    public static final int ok_button = R.id.ok_button;
    public static final int positive_button = R.id.positive_button;
    public static final int prompt_message_text = R.id.prompt_message_text;
    public static final int tips_message_text = R.id.tips_message_text;
    public static final int title_text = R.id.title_text;
    public static final int validate_code_edit = R.id.validate_code_edit;
    /**
     * validate_code_edit and verify_code_edit are two separate ids, kept apart here as they are in
     * R.
     */
    public static final int verify_code_edit = R.id.verify_code_edit;
    public static final int wait_message_text = R.id.wait_message_text;
    public static final int wait_progress = R.id.wait_progress;
    public static final int web_view = R.id.web_view;

    /**
     * The private constructor stops other classes from creating instances.
     */
    private ResIds() {
    }
}
