/*
 * Stand-in for gamedaylive's "Gameday Experiences" portal (host gameday.portal.example, the app's
 * experience_url): plain pages from stubs/data/portal/, / being index.html (which calls the app's
 * ExpAppBridge) and /<name> being <name>.html; any other path is not found.
 */
package stubs.feeds;

class PortalFeeds {

	static final String HOST = "gameday.portal.example";

	static void register(FeedServer server) {
		server.route(HOST, "/", request -> {
			String name = request.path.equals("/") ? "index" : request.path.substring(1);
			String page = name.matches("[\\w-]+") ? FeedServer.read("portal/" + name + ".html") : null;
			return page == null ? null : new FeedServer.Reply("text/html; charset=UTF-8", page);
		});
	}
}
