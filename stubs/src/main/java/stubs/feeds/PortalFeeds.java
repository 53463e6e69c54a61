package stubs.feeds;

/**
 * Stand-in for gamedaylive's "Gameday Experiences" portal (host gameday.portal.example, the app's
 * experience_url): a plain page, stubs/data/portal/index.html, that calls the app's ExpAppBridge.
 */
class PortalFeeds {

	static final String HOST = "gameday.portal.example";

	static void register(FeedServer server) {
		server.route(HOST, "/", request -> {
			String page = FeedServer.read("portal/index.html");
			return page == null ? null : new FeedServer.Reply("text/html; charset=UTF-8", page);
		});
	}
}
