package stubs.feeds;

/**
 * Stand-in for sportsapp's feeds (the hosts grfx.sportsdata.example, api.feedhost.example and
 * media.sportsdata.example), answered from stubs/data/sportsapp.
 */
class SportsappFeeds {

	static void register(FeedServer server) {
	}
}
