/*
 * Stand-in for gamedaylive's feeds (host api.gamedaylive.example; story pages and bios on
 * assets.example): schools, active sports, venues, metadata, promotions, rosters, news, scoreboard,
 * schedules, events, season records, media, and the account service, which refuses every login
 * and every subscription check. Built from stubs/data/gamedaylive/<school>.xml for the asked
 * school, sport, year and id; event dates are day (or hour) offsets from now, in Eastern time, and
 * every event list is in start-time order.
 */
package stubs.feeds;

import static stubs.feeds.SportsappFeeds.children;
import static stubs.feeds.SportsappFeeds.first;
import static stubs.feeds.SportsappFeeds.q;

import java.io.IOException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.w3c.dom.Element;

class GamedayFeeds {

	static final String API = "api.gamedaylive.example", ASSETS = "assets.example";

	static void register(FeedServer server) {
		server.route(API, "/cbs/api/", GamedayFeeds::api);
		server.route(API, "/schools/", GamedayFeeds::school);
		server.route(API, "/search_media/", GamedayFeeds::media);
		server.route(API, "/account/", r -> FeedServer.Reply.json(r.path.endsWith("/login")
				? "{\"valid\":false,\"errorMessage\":\"Sign-in is not available.\"}" : "{\"subscribed\":false}"));
		server.route(ASSETS, "/bios/", GamedayFeeds::bio);
		server.route(ASSETS, "/schools/", GamedayFeeds::story);
	}

	// ---- api: schools, news, scoreboard, schedule, event, records

	static FeedServer.Reply api(FeedServer.Request r) throws IOException {
		String feed = r.path.substring("/cbs/api/".length());
		if (feed.equals("schools")) {
			Map<String, String> names = new LinkedHashMap<>();
			for (Element s : FeedServer.schools("gamedaylive")) {
				names.put(s.getAttribute("code"), s.getAttribute("name"));
				for (Element e : events(s, null)) {
					if (!e.getAttribute("opp").isEmpty()) names.putIfAbsent(e.getAttribute("opp"), e.getAttribute("oppName"));
				}
			}
			List<String> rows = new ArrayList<>();
			names.forEach((code, name) -> rows.add("{\"code\":" + q(code) + ",\"name\":" + q(name) + "}"));
			return FeedServer.Reply.json("[" + String.join(",", rows) + "]");
		}
		if (feed.equals("records")) return records(r.param("schoolCode"), r.param("sportCode"), r.param("year"));
		Element school = FeedServer.school("gamedaylive", r.param("schoolCode"));
		if (school == null) return null;
		Element sport = first(school, "sport", "code", r.param("sportCode"));
		if (r.param("sportCode") != null && sport == null) return null;
		if (feed.equals("news")) {
			Element news = first(r.param("sportCode") == null ? school : sport, "news", null, null);
			SportsappFeeds.Out out = new SportsappFeeds.Out("news");
			for (Element n : news == null ? List.<Element>of() : children(news, "item")) {
				Element item = out.add(out.root, "item");
				out.text(item, "title", n.getAttribute("title"));
				out.text(item, "content", n.getTextContent().trim());
				out.text(item, "category", n.hasAttribute("category") || sport == null ? n.getAttribute("category") : sport.getAttribute("name"));
				if (n.hasAttribute("link")) out.text(item, "link", n.getAttribute("link"));
			}
			return out.reply();
		}
		if (feed.equals("scoreboard")) {
			SportsappFeeds.Out out = new SportsappFeeds.Out("events");
			for (Element e : events(school, null)) {
				LocalDateTime start = FeedServer.startOf(e);
				if (Math.abs(ChronoUnit.DAYS.between(FeedServer.today(), start.toLocalDate())) <= 7) event(out, out.root, school, e);
			}
			return out.reply();
		}
		if (sport == null || !school.getAttribute("year").equals(r.param("year"))) return null;
		if (feed.equals("events")) {
			if (children(sport, "event").isEmpty()) return null;
			SportsappFeeds.Out out = new SportsappFeeds.Out("events");
			for (Element e : events(school, sport.getAttribute("code"))) event(out, out.root, school, e);
			return out.reply();
		}
		if (feed.equals("event")) {
			Element e = first(sport, "event", "id", r.param("id"));
			if (e == null) return null;
			SportsappFeeds.Out out = new SportsappFeeds.Out("root");
			Element event = event(out, out.root, school, e);
			out.doc.replaceChild(event, out.root);
			for (String type : new String[] {"audio", "video"}) {
				if (e.hasAttribute(type)) {
					String id = e.getAttribute(type);
					out.add(event, "media", "type", type, "id", id, "title", type.equals("audio") ? "Listen" : "Watch",
							"is_free", free(e, id) ? "1" : "0");
				}
			}
			for (Element s : children(e, null)) {
				if (s.getTagName().equals("story")) out.add(event, "story", "type", s.getAttribute("type"), "url", s.getAttribute("url"), "title", s.getAttribute("title"));
				if (s.getTagName().equals("link")) out.add(event, "link", "title", s.getAttribute("title"), "url", s.getAttribute("url"));
				if (s.getTagName().equals("gallery")) out.add(event, "gallery", "group_id", s.getAttribute("id"), "title", s.getAttribute("title"));
				if (s.getTagName().equals("tracker")) out.add(event, "media", "type", "fanslive", "title", s.getAttribute("title"), "url", "http://" + ASSETS + "/schools/" + school.getAttribute("code") + s.getAttribute("url") + "?event=" + e.getAttribute("id"));
			}
			return out.reply();
		}
		return null;
	}

	/**
	 * A school's season record in a sport from its finished games; an opponent without its own file
	 * (named in the schools feed) has it from the games the covered schools played against it.
	 */
	static FeedServer.Reply records(String code, String sportCode, String year) throws IOException {
		Element own = FeedServer.school("gamedaylive", code);
		boolean known = false;
		Map<String, int[]> records = new LinkedHashMap<>();
		for (String kind : new String[] {"overall", "conference", "home", "away", "neutral"}) records.put(kind, new int[3]);
		for (Element school : own != null ? List.of(own) : FeedServer.schools("gamedaylive")) {
			Element sport = first(school, "sport", "code", sportCode);
			if (sport == null || !school.getAttribute("year").equals(year)) continue;
			known |= own != null;
			for (Element e : children(sport, "event")) {
				if (own == null && !e.getAttribute("opp").equals(code)) continue;
				known = true;
				if (e.getAttribute("us").isEmpty() || e.getAttribute("live").equals("Y")) continue;
				int us = Integer.parseInt(e.getAttribute(own != null ? "us" : "them")), them = Integer.parseInt(e.getAttribute(own != null ? "them" : "us"));
				int result = us > them ? 0 : us < them ? 1 : 2;
				records.get("overall")[result]++;
				if (e.getAttribute("conf").equals("Y")) records.get("conference")[result]++;
				records.get(e.getAttribute("neutral").equals("Y") ? "neutral" : e.getAttribute("away").equals("Y") == (own != null) ? "away" : "home")[result]++;
			}
		}
		if (!known) return null;
		List<String> fields = new ArrayList<>();
		records.forEach((kind, wlt) -> fields.add(q(kind) + ":{\"wins\":" + wlt[0] + ",\"losses\":" + wlt[1] + ",\"ties\":" + wlt[2] + "}"));
		return FeedServer.Reply.json("{" + String.join(",", fields) + "}");
	}

	/** An event as the app's feed has it: date and time, the two sides (home first), status, venue, TV coverage. */
	static Element event(SportsappFeeds.Out out, Element parent, Element school, Element e) {
		LocalDateTime start = FeedServer.startOf(e);
		boolean away = e.getAttribute("away").equals("Y"), played = !e.getAttribute("us").isEmpty(), live = e.getAttribute("live").equals("Y");
		String[] us = {school.getAttribute("code"), school.getAttribute("name"), e.getAttribute("us")};
		String[] them = {e.getAttribute("opp"), e.getAttribute("oppName"), e.getAttribute("them")};
		String[] home = away ? them : us, visit = away ? us : them;
		Element event = out.add(parent, "event", "id", e.getAttribute("id"), "sport", ((Element) e.getParentNode()).getAttribute("code"),
				"date", start.format(DateTimeFormatter.BASIC_ISO_DATE), "location", e.getAttribute("venue"));
		if (e.hasAttribute("time") || e.hasAttribute("hours")) {
			out.set(event, new String[] {"time", start.format(DateTimeFormatter.ofPattern("HH:mm")), "local_time", start.format(DateTimeFormatter.ofPattern("h:mm a"))});
		} else {
			out.set(event, new String[] {"local_time", "TBA"});
		}
		if (them[0].isEmpty()) {
			out.set(event, new String[] {"name", them[1]});
		} else {
			out.set(event, new String[] {"hc", home[0], "hn", home[1], "hs", home[2], "vc", visit[0], "vn", visit[1], "vs", visit[2]});
		}
		if (played) out.set(event, new String[] {"status", live ? "I" : "F"});
		if (live) out.set(event, new String[] {"period", e.getAttribute("period"), "remaining", e.getAttribute("remaining")});
		if (e.hasAttribute("ticket")) out.set(event, new String[] {"ticket_url", e.getAttribute("ticket")});
		if (e.hasAttribute("tv")) out.add(event, "coverage", "type", "TV", "network", e.getAttribute("tv"));
		return event;
	}

	static boolean free(Element e, String mediaId) {
		return List.of(e.getAttribute("free").split(" ")).contains(mediaId);
	}

	// ---- api: the school's files (sports, metadata, facilities, venues, promotions, rosters)

	static FeedServer.Reply school(FeedServer.Request r) throws IOException {
		String[] parts = r.path.split("/");
		Element school = parts.length > 5 ? FeedServer.school("gamedaylive", parts[2]) : null;
		if (school == null) return null;
		String file = r.path.substring(("/schools/" + parts[2] + "/data/").length());
		if (file.equals("xml/active_sports.xml")) {
			SportsappFeeds.Out out = new SportsappFeeds.Out("all_items");
			for (Element s : children(school, "sport")) {
				Element sport = out.add(out.root, "sport");
				out.text(sport, "code", s.getAttribute("code"));
				out.text(sport, "name", s.getAttribute("name"));
				out.text(sport, "short_name", s.getAttribute("short"));
				out.text(sport, "rank", s.getAttribute("rank"));
			}
			return out.reply();
		}
		if (file.equals("xml/meta.xml")) {
			SportsappFeeds.Out out = new SportsappFeeds.Out("meta");
			Element meta = first(school, "meta", null, null);
			for (int i = 0; i < meta.getAttributes().getLength(); i++) {
				out.text(out.root, meta.getAttributes().item(i).getNodeName(), meta.getAttributes().item(i).getNodeValue());
			}
			return out.reply();
		}
		if (file.startsWith("xml/venues/")) {
			for (Element s : children(school, "sport")) {
				Element v = first(s, "venue", "id", file.substring("xml/venues/".length()).replace(".xml", ""));
				if (v == null) continue;
				SportsappFeeds.Out out = new SportsappFeeds.Out("facility");
				out.text(out.root, "description", "<p>" + v.getTextContent().trim() + "</p>");
				out.text(out.root, "address", v.getAttribute("address"));
				out.text(out.root, "photo_url", "http://" + ASSETS + "/schools/" + parts[2] + "/images/venue" + v.getAttribute("id") + ".jpg");
				for (String link : new String[] {"seating", "parking"}) {
					if (v.hasAttribute(link)) {
						out.text(out.root, link, v.getAttribute(link));
						out.text(out.root, link + "_field_name", link.toUpperCase());
					}
				}
				return out.reply();
			}
			return null;
		}
		List<String> rows = new ArrayList<>();
		if (file.equals("json/facilities.json")) {
			for (Element s : children(school, "sport")) {
				List<String> venues = new ArrayList<>();
				for (Element v : children(s, "venue")) venues.add("{\"Name\":" + q(v.getAttribute("name")) + ",\"venueId\":" + q(v.getAttribute("id")) + "}");
				if (!venues.isEmpty()) rows.add("{\"sportCode\":" + q(s.getAttribute("code")) + ",\"SportName\":" + q(s.getAttribute("name"))
						+ ",\"facilities\":[" + String.join(",", venues) + "]}");
			}
			return FeedServer.Reply.json("[" + String.join(",", rows) + "]");
		}
		if (file.equals("json/promotions.json")) {
			for (Element p : children(school, "promotion")) {
				String link = p.hasAttribute("url") ? p.getAttribute("url") : p.getAttribute("link");
				rows.add("{\"section\":" + q(p.getAttribute("section")) + ",\"type\":" + q(p.getAttribute("type")) + ",\"promotion_type\":"
						+ q(p.getAttribute("promotion_type")) + ",\"headline\":" + q(p.getAttribute("headline")) + ",\"link\":" + q(link)
						+ ",\"media_id\":" + q(p.getAttribute("media")) + ",\"photo_url\":" + q("http://" + ASSETS + "/schools/" + school.getAttribute("code") + "/images/promo.jpg") + "}");
			}
			return FeedServer.Reply.json("[" + String.join(",", rows) + "]");
		}
		if (file.startsWith("json/roster/")) {
			Element sport = first(school, "sport", "code", file.substring("json/roster/".length()).replace(".json", ""));
			if (sport == null) return null;
			Element roster = first(sport, "roster", null, null);
			Map<String, List<String>> numbers = new LinkedHashMap<>(), roles = new LinkedHashMap<>();
			for (Element p : roster == null ? List.<Element>of() : children(roster, null)) {
				String id = q(p.getAttribute("id"));
				rows.add(id + ":{\"number\":" + q(p.getAttribute("num")) + ",\"first_name\":" + q(p.getAttribute("first")) + ",\"last_name\":"
						+ q(p.getAttribute("last")) + ",\"position\":" + q(p.getAttribute("pos")) + "}");
				if (p.getTagName().equals("player")) numbers.computeIfAbsent(q(p.getAttribute("num")), k -> new ArrayList<>()).add(id);
				else roles.computeIfAbsent(q(p.getAttribute("role")), k -> new ArrayList<>()).add(id);
			}
			return FeedServer.Reply.json("{\"players\":{\"jersey_number\":" + json(numbers) + "},\"non_players\":" + json(roles)
					+ ",\"all\":{" + String.join(",", rows) + "}}");
		}
		return null;
	}

	static String json(Map<String, List<String>> map) {
		List<String> fields = new ArrayList<>();
		map.forEach((k, v) -> fields.add(k + ":[" + String.join(",", v) + "]"));
		return "{" + String.join(",", fields) + "}";
	}

	// ---- api: media (one item, or a page of the school's list, newest first)

	static FeedServer.Reply media(FeedServer.Request r) throws IOException {
		Element school = FeedServer.school("gamedaylive", r.param("school"));
		if (school == null) return null;
		List<String> rows = new ArrayList<>();
		List<Element> events = events(school, null);
		events.sort((a, b) -> FeedServer.startOf(b).compareTo(FeedServer.startOf(a)));
		for (Element e : events) {
			for (String type : new String[] {"audio", "video"}) {
				String id = e.getAttribute(type);
				if (id.isEmpty() || (r.param("media_id") != null && !id.equals(r.param("media_id")))) continue;
				LocalDateTime start = FeedServer.startOf(e);
				Element sport = (Element) e.getParentNode();
				boolean live = e.getAttribute("live").equals("Y"), played = !e.getAttribute("us").isEmpty();
				String link = "http://" + API + "/media/" + id + (type.equals("video") ? ".mp4" : ".mp3");
				rows.add("{\"media_id\":" + q(id) + ",\"is_video\":" + (type.equals("video") ? 1 : 0) + ",\"is_free\":" + (free(e, id) ? 1 : 0)
						+ ",\"state_flag\":" + q(live ? "live" : played ? "archived" : "future")
						+ ",\"event_title\":" + q(e.getAttribute("away").equals("Y") ? school.getAttribute("name") + " at " + e.getAttribute("oppName") : e.getAttribute("oppName") + " at " + school.getAttribute("name"))
						+ ",\"subtitle\":" + q(school.getAttribute("name") + " " + sport.getAttribute("name") + (type.equals("video") ? " video" : " radio"))
						+ ",\"short_name\":" + q(sport.getAttribute("short")) + ",\"license_ids\":" + q(school.getAttribute("code") + "-" + sport.getAttribute("code"))
						+ ",\"media_date\":" + q(start.format(DateTimeFormatter.ofPattern("MM/dd/yyyy")))
						+ ",\"media_time\":" + q(start.format(DateTimeFormatter.ofPattern("h:mm a")))
						+ ",\"thumbnail_url\":" + q("http://" + ASSETS + "/schools/" + school.getAttribute("code") + "/images/" + id + "_t.jpg")
						+ ",\"images\":[{\"width\":640,\"url\":" + q("http://" + ASSETS + "/schools/" + school.getAttribute("code") + "/images/" + id + ".jpg") + "}]"
						+ ",\"links\":[" + (played ? "{\"bitRate\":64,\"link\":" + q(link.replace(".mp", "_64.mp")) + "},{\"bitRate\":1200,\"link\":" + q(link) + "}" : "") + "]}");
			}
		}
		if (r.param("media_id") != null) return rows.isEmpty() ? null : FeedServer.Reply.json(rows.get(0));
		int page = Integer.parseInt(r.param("page")), size = Integer.parseInt(r.param("page_size"));
		int pages = Math.max((rows.size() + size - 1) / size, 1);
		if (page < 1 || page > pages) return null;
		List<String> rowsOfPage = rows.subList(Math.min((page - 1) * size, rows.size()), Math.min(page * size, rows.size()));
		return FeedServer.Reply.json("{\"page_num\":" + page + ",\"total_pages\":" + pages + ",\"rows\":[" + String.join(",", rowsOfPage) + "]}");
	}

	// ---- assets: bios and story pages

	static FeedServer.Reply bio(FeedServer.Request r) throws IOException {
		String id = r.path.substring(r.path.lastIndexOf('/') + 1).replace(".xml", "");
		for (Element school : FeedServer.schools("gamedaylive")) {
			for (Element sport : children(school, "sport")) {
				Element roster = first(sport, "roster", null, null);
				Element p = roster == null ? null : first(roster, null, "id", id);
				if (p == null) continue;
				SportsappFeeds.Out out = new SportsappFeeds.Out("player");
				String[] fields = {"id", id, "first_name", p.getAttribute("first"), "last_name", p.getAttribute("last"), "type", p.getTagName().equals("player") ? "player" : "coach",
						"player_number", p.getAttribute("num"), "position_event", "Position => " + p.getAttribute("pos"), "height", p.getAttribute("ht"),
						"weight", p.getAttribute("wt"), "hometown", p.getAttribute("town"), "eligibility", p.getAttribute("class"),
						"gender", sport.getAttribute("code").startsWith("w-") ? "F" : "M", "synopsis", p.getTextContent().trim(),
						"photo_url", "http://" + ASSETS + "/schools/" + school.getAttribute("code") + "/images/bios/" + id + ".jpg"};
				for (int i = 0; i < fields.length; i += 2) {
					if (!fields[i + 1].equals("Position => ")) out.text(out.root, fields[i], fields[i + 1]);
				}
				return out.reply();
			}
		}
		return null;
	}

	static FeedServer.Reply story(FeedServer.Request r) throws IOException {
		String[] parts = r.path.split("/", 4);
		Element school = parts.length == 4 ? FeedServer.school("gamedaylive", parts[2]) : null;
		if (school == null) return null;
		List<Element> pages = new ArrayList<>(children(school, "promotion"));
		for (Element e : events(school, null)) pages.addAll(children(e, null));
		for (Element page : pages) {
			if (page.getAttribute("url").equals("/" + parts[3]) && !page.getTextContent().isBlank()) {
				return new FeedServer.Reply("text/html; charset=UTF-8", "<h2>" + page.getAttribute("title") + page.getAttribute("headline") + "</h2><p>" + page.getTextContent().trim() + "</p>");
			}
		}
		return null;
	}

	// ---- the data

	/** The school's events (of one sport; null: all), in start-time order. */
	static List<Element> events(Element school, String sportCode) {
		List<Element> events = new ArrayList<>();
		for (Element sport : children(school, "sport")) {
			if (sportCode == null || sport.getAttribute("code").equals(sportCode)) events.addAll(children(sport, "event"));
		}
		events.sort(Comparator.comparing(FeedServer::startOf));
		return events;
	}
}
