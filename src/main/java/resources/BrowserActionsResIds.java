/*
 * Holds constant integer resource IDs for two context-menu size values.
 */
package resources;

public final class BrowserActionsResIds {
	public static final int browser_actions_context_menu_max_width = 2131165312;
	public static final int browser_actions_context_menu_min_padding = 2131165313;
}
