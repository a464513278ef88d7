/*
 * Gives screens and tests constant names for generated layout, view and string ids, plus two
 * platform spinner layouts and a request code. Views, layouts and text are looked up through these
 * names rather than through R.
 */
package config;

import com.mimevan.patch.R;

/**
 * Maps the names the screens use to the generated resource ids.
 */
public class ResourceIds {
	public static final int REQUEST_CODE = 1;

	public static final int LAYOUT_MENU = R.layout.activity_menu;
	public static final int LAYOUT_APP_INFO = R.layout.activity_app_info;
	public static final int LAYOUT_APP_LINKS = R.layout.activity_app_links;
	public static final int LAYOUT_REPORT = R.layout.activity_report;
	public static final int LAYOUT_SUBMIT_COMMENT = R.layout.activity_submit_comment;
	/**
	 * Platform layouts rather than app ones, used for the spinner's closed item and its drop-down
	 * rows.
	 */
	public static final int SPINNER_ITEM = android.R.layout.simple_spinner_item;
	public static final int SPINNER_DROPDOWN_ITEM = android.R.layout.simple_spinner_dropdown_item;

	/**
	 * View ids found in the screens' layouts. Tests pass the same names to findViewById, so a
	 * changed id affects screens and tests together.
	 */
	public static final int CONTAINER = R.id.container;
	public static final int BACK_BUTTON = R.id.back_button;
	public static final int APP_INFO_ITEM = R.id.app_info_item;
	public static final int SHARE_ITEM = R.id.share_item;
	public static final int UPGRADE_ITEM = R.id.upgrade_item;
	public static final int EXIT_BUTTON = R.id.exit_button;
	public static final int VERSION_TEXT = R.id.version_text;
	public static final int MESSAGE_TEXT = R.id.message_text;
	public static final int ACTION_BUTTON = R.id.action_button;
	public static final int FEEDBACK_BUTTON = R.id.feedback_button;
	public static final int INFO_TEXT = R.id.info_text;
	public static final int CONTACT_BUTTON = R.id.contact_button;
	public static final int SHARE_BUTTON = R.id.share_button;
	public static final int REPORT_BUTTON = R.id.report_button;
	public static final int RESPONSE_SPINNER = R.id.response_spinner;
	public static final int SUBMIT_BUTTON = R.id.submit_button;
	public static final int TITLE_TEXT = R.id.title_text;
	public static final int FEEDBACK_INPUT = R.id.feedback_input;

	/**
	 * String resources. Tests compare on-screen text against getString of these, so editing the
	 * strings does not break those assertions.
	 */
	public static final int APP_NAME = R.string.app_name;
	public static final int APP_DESCRIPTION = R.string.app_description;
	public static final int SHARE_TEXT = R.string.share_text;
	public static final int APP_LINK = R.string.app_link;
	public static final int FEEDBACK_TITLE = R.string.feedback_title;
}
