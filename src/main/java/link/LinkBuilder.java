/*
 * Shared singleton that forms a store details link by appending the app id as the id query
 * parameter. The id is appended as given, without encoding.
 */
package link;

/**
 * Builds the store links of apps.
 */
public class LinkBuilder {
	private static final LinkBuilder INSTANCE = new LinkBuilder();

	public static LinkBuilder getInstance() {
		return INSTANCE;
	}

	public String buildLink(String appId) {
		return "https://play.google.com/store/apps/details?id=" + appId;
	}
}
