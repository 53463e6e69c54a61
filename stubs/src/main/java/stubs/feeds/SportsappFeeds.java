/*
 * Stand-in for sportsapp's feeds (hosts grfx.sportsdata.example, api.feedhost.example and
 * media.sportsdata.example): sports list, schedule, news, game tracker summary, event, roster,
 * roster detail, gallery list, gallery photos, audio/video list, live audio and school links, each
 * built from stubs/data/sportsapp/<school>.xml (and summary/<sport>.xml) for the asked school,
 * sport, year and id. Event dates are day (or hour) offsets from now, in Eastern time.
 */
package stubs.feeds;

import java.io.IOException;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

class SportsappFeeds {

	static final String GRFX = "grfx.sportsdata.example", API = "api.feedhost.example", MEDIA = "media.sportsdata.example";

	static void register(FeedServer server) {
		server.route(GRFX, "/schools/", SportsappFeeds::schools);
		server.route(GRFX, "/photos/galleries/", SportsappFeeds::galleries);
		server.route(API, "/cbs/api/", SportsappFeeds::api);
		server.route(MEDIA, "/search_media/", SportsappFeeds::media);
	}

	// ---- grfx: sports list, roster, roster detail

	static final Pattern SCHOOL_PATH = Pattern.compile("/schools/([\\w-]+)/data/xml/(active_sports|roster/([\\w-]+)-(\\d+)|bios/([\\w-]+)-(\\d+)/(\\d+))\\.xml");

	static FeedServer.Reply schools(FeedServer.Request r) throws IOException {
		Matcher m = SCHOOL_PATH.matcher(r.path);
		Element school = m.matches() ? FeedServer.school("sportsapp", m.group(1)) : null;
		if (school == null) return null;
		Out out;
		if (m.group(2).equals("active_sports")) {
			out = new Out("all_items");
			for (Element s : children(school, "sport")) {
				Element sport = out.add(out.root, "sport");
				out.text(sport, "name", s.getAttribute("name"));
				out.text(sport, "code", s.getAttribute("code"));
				out.text(sport, "rank", s.getAttribute("rank"));
			}
		} else if (m.group(3) != null) {
			Element roster = roster(school, m.group(3), m.group(4));
			if (roster == null) return null;
			out = new Out("rosters");
			Element list = out.add(out.root, "roster");
			String details = "http://" + GRFX + "/schools/" + m.group(1) + "/data/xml/bios/" + m.group(3) + "-" + m.group(4);
			for (Element p : children(roster, null)) {
				Element item = out.add(list, p.getTagName());
				out.text(item, "bio_id", p.getAttribute("bio"));
				out.text(item, "details", details);
				out.text(item, "first_name", p.getAttribute("first"));
				out.text(item, "last_name", p.getAttribute("last"));
				out.text(item, "position", p.getAttribute("pos"));
				out.text(item, "number", p.getAttribute("num"));
			}
		} else {
			Element roster = roster(school, m.group(5), m.group(6));
			Element p = roster == null ? null : first(roster, null, "bio", m.group(7));
			if (p == null) return null;
			out = new Out("bio");
			Element player = out.add(out.root, "player");
			out.text(player, "first_name", p.getAttribute("first"));
			out.text(player, "last_name", p.getAttribute("last"));
			out.text(player, "position_event", "Position=>" + p.getAttribute("pos"));
			out.text(player, "player_number", p.getAttribute("num"));
			out.text(player, "eligibility", p.getAttribute("class"));
			out.text(player, "height", p.getAttribute("ht"));
			out.text(player, "weight", p.getAttribute("wt"));
			out.text(player, "hometown", p.getAttribute("town"));
			out.text(player, "type", p.getTagName());
			out.text(player, "photo_url", image(m.group(1), "bios/" + p.getAttribute("bio") + ".jpg"));
			if (!p.getTextContent().isBlank()) out.text(player, "synopsis", p.getTextContent().trim());
		}
		return out.reply();
	}

	static Element roster(Element school, String sportCode, String year) {
		Element sport = first(school, "sport", "code", sportCode);
		return sport == null ? null : first(sport, "roster", "year", year);
	}

	// ---- grfx: gallery list and gallery photos

	static final Pattern GALLERY_PATH = Pattern.compile("/photos/galleries/(?:indexes/([\\w-]+)/([\\w-]+)-(\\d+)|([\\w-]+)/(\\d+))\\.xml");

	static FeedServer.Reply galleries(FeedServer.Request r) throws IOException {
		Matcher m = GALLERY_PATH.matcher(r.path);
		if (!m.matches()) return null;
		if (m.group(1) != null) {
			Element school = FeedServer.school("sportsapp", m.group(1));
			Element sport = school == null ? null : first(school, "sport", "code", m.group(2));
			if (sport == null || first(sport, "gallery", "year", m.group(3)) == null) return null;
			Out out = new Out("galleries");
			for (Element g : children(sport, "gallery")) {
				if (!g.getAttribute("year").equals(m.group(3))) continue;
				LocalDate date = FeedServer.today().plusDays(Integer.parseInt(g.getAttribute("day")));
				Element item = out.add(out.root, "gallery");
				out.text(item, "id", g.getAttribute("id"));
				out.text(item, "create_sort_date", "" + date.atStartOfDay(FeedServer.EASTERN).toEpochSecond());
				out.text(item, "create_date", date.format(DateTimeFormatter.ofPattern("MM/dd/yyyy")));
				out.text(item, "title", g.getAttribute("title"));
				out.text(item, "gallery_xml", "http://" + GRFX + "/photos/galleries/" + m.group(1) + "/" + g.getAttribute("id") + ".xml");
				out.text(item, "thumb_url", photo(m.group(1), g, children(g, "photo").get(0), true));
			}
			return out.reply();
		}
		Element school = FeedServer.school("sportsapp", m.group(4));
		Element gallery = null;
		for (Element sport : school == null ? List.<Element>of() : children(school, "sport")) {
			gallery = gallery != null ? gallery : first(sport, "gallery", "id", m.group(5));
		}
		if (gallery == null) return null;
		Out out = new Out("gallery");
		String stamp = FeedServer.today().plusDays(Integer.parseInt(gallery.getAttribute("day"))).atTime(21, 0).toString().replace('T', ' ');
		for (Element p : children(gallery, "photo")) {
			Element photos = out.add(out.root, "photos");
			out.text(photos, "main_id", p.getAttribute("id"));
			out.text(photos, "created_stamp", stamp);
			out.text(photos, "thumb_url", photo(m.group(4), gallery, p, true));
			out.text(photos, "photo_url", photo(m.group(4), gallery, p, false));
			if (p.hasAttribute("by")) out.text(photos, "photog_name", p.getAttribute("by"));
		}
		return out.reply();
	}

	static String photo(String school, Element gallery, Element photo, boolean thumb) {
		return "http://" + GRFX + "/photos/" + school + "/" + gallery.getAttribute("id") + "/" + photo.getAttribute("id") + (thumb ? "_t" : "") + ".jpg";
	}

	// ---- api: events, news, summary, event, listLinks

	static FeedServer.Reply api(FeedServer.Request r) throws IOException {
		String feed = r.path.substring("/cbs/api/".length());
		if (feed.equals("summary")) return summary(r.param("sportCode"), r.param("gtId"));
		Element school = FeedServer.school("sportsapp", r.param("schoolCode"));
		if (school == null) return null;
		if (feed.equals("listLinks")) {
			Out out = new Out("links");
			for (Element link : children(school, "link")) {
				out.add(out.root, "link", "linkType", link.getAttribute("linkType"), "linkValue", link.getAttribute("linkValue"));
			}
			return out.reply();
		}
		Element sport = first(school, "sport", "code", r.param("sportCode"));
		if (sport == null) return null;
		if (feed.equals("events")) {
			Out out = new Out("current_events", "academicYear", school.getAttribute("academicYear"));
			Map<String, Element> dates = new LinkedHashMap<>();
			List<Element> events = children(sport, "event");
			events.sort(Comparator.comparing(FeedServer::startOf));
			for (Element e : events) {
				Game g = new Game(school, e);
				String date = g.start.format(DateTimeFormatter.BASIC_ISO_DATE);
				Element dateNode = dates.computeIfAbsent(date, d -> out.add(out.root, "event_date", "date", d));
				out.add(dateNode, "event", "id", e.getAttribute("id"),
						"hs", g.played() && !g.live ? "" + g.home.sum() : "", "vs", g.played() && !g.live ? "" + g.visit.sum() : "",
						"eastern_time", g.start.format(DateTimeFormatter.ofPattern("HH:mm")),
						"local_time", g.start.format(DateTimeFormatter.ofPattern("h:mm a")),
						"hc", g.home.code, "vc", g.visit.code, "hn", g.home.name, "vn", g.visit.name,
						"h_image_url", logo(g.home.code), "v_image_url", logo(g.visit.code));
			}
			return out.reply();
		}
		if (feed.equals("news")) {
			Out out = new Out("news");
			newsItems(out, out.add(out.root, "sport_news_items"), school, first(sport, "news", null, null));
			newsItems(out, out.add(out.root, "general_news_items"), school, first(school, "news", null, null));
			return out.reply();
		}
		if (feed.equals("event")) {
			Element e = first(sport, "event", "id", r.param("id"));
			if (e == null || !school.getAttribute("academicYear").equals(r.param("year"))) return null;
			Game g = new Game(school, e);
			Out out = new Out("event", "id", e.getAttribute("id"));
			if (e.hasAttribute("gt")) {
				out.add(out.root, "media", "type", "fanslive", "url", "http://" + API + "/gametracker/?gtId=" + e.getAttribute("gt"), "gameTrackerId", e.getAttribute("gt"));
			}
			for (String type : new String[] {"audio", "video"}) {
				if (e.hasAttribute(type)) {
					out.add(out.root, "media", "type", type, "url", "http://" + MEDIA + "/player/?media=" + e.getAttribute(type));
				}
			}
			for (Element gallery : children(sport, "gallery")) {
				if (gallery.getAttribute("event").equals(e.getAttribute("id"))) {
					out.add(out.root, "gallery", "title", gallery.getAttribute("title"), "group_id", gallery.getAttribute("id"),
							"thumb_url", photo(school.getAttribute("code"), gallery, children(gallery, "photo").get(0), true));
				}
			}
			for (Element s : children(e, "story")) {
				Element story = out.add(out.root, "story", "type", s.getAttribute("type"));
				out.text(story, "title", s.getAttribute("title"));
				out.add(story, "image", "url", image(school.getAttribute("code"), s.getAttribute("img")));
				out.text(story, "content", s.getTextContent().trim());
			}
			return out.reply();
		}
		return null;
	}

	static void newsItems(Out out, Element list, Element school, Element news) {
		for (Element n : news == null ? List.<Element>of() : children(news, "item")) {
			Element item = out.add(list, "item");
			out.text(item, "title", n.getAttribute("title"));
			out.text(item, "content", n.getTextContent().trim());
			if (n.hasAttribute("link")) out.text(item, "link", n.getAttribute("link"));
			out.add(item, "image", "url", image(school.getAttribute("code"), n.getAttribute("img")));
		}
	}

	/** The summary template of the sport, filled from the event that carries the game tracker id. */
	static FeedServer.Reply summary(String sportCode, String gtId) throws IOException {
		String template = sportCode == null || !sportCode.matches("[\\w-]+") ? null : FeedServer.read("sportsapp/summary/" + sportCode + ".xml");
		Game game = null;
		for (Element school : FeedServer.schools("sportsapp")) {
			Element sport = first(school, "sport", "code", sportCode);
			Element e = sport == null ? null : first(sport, "event", "gt", gtId);
			if (game == null && e != null && e.hasAttribute("us")) game = new Game(school, e);
		}
		if (template == null || game == null) return null;
		Document doc = FeedServer.parse(template);
		while (doc.getFirstChild() != doc.getDocumentElement()) doc.removeChild(doc.getFirstChild());
		Map<String, String> fields = new HashMap<>();
		fields.put("location", game.venue);
		fields.put("complete", game.live ? "N" : "Y");
		fields.put("clock", game.clock);
		fields.put("period", "" + game.home.periods.size());
		for (Side side : new Side[] {game.home, game.visit}) {
			String p = side == game.home ? "h" : "v";
			fields.put(p + "id", side.code.toUpperCase());
			fields.put(p + "name", side.name);
			fields.put(p + "won", "" + side.won(side == game.home ? game.visit : game.home));
			fields.put(p + "last", side.periods.get(side.periods.size() - 1));
		}
		fill(doc.getDocumentElement(), fields, null, game);
		return new Out(doc).reply();
	}

	/** Replaces ${field}s in the attributes; under a team, the element holding ${score} is repeated per period. */
	static void fill(Element element, Map<String, String> fields, Side side, Game game) {
		if (element.getTagName().equals("team")) {
			side = element.getAttribute("vh").equals("H") ? game.home : game.visit;
		}
		NamedNodeMap attributes = element.getAttributes();
		for (int i = 0; i < attributes.getLength(); i++) {
			Node a = attributes.item(i);
			if (side != null && a.getNodeValue().equals("${score}")) {
				for (int prd = 0; prd < side.periods.size(); prd++) {
					Element copy = (Element) element.cloneNode(true);
					copy.setAttribute(a.getNodeName(), side.periods.get(prd));
					fields.put("prd", "" + (prd + 1));
					fill(copy, fields, side, game);
					element.getParentNode().insertBefore(copy, element);
				}
				element.getParentNode().removeChild(element);
				return;
			}
		}
		if (side != null) {
			fields.put("sum", "" + side.sum());
			fields.put("line", String.join(",", side.periods));
		}
		for (int i = 0; i < attributes.getLength(); i++) {
			Node a = attributes.item(i);
			Matcher m = Pattern.compile("\\$\\{(\\w+)}").matcher(a.getNodeValue());
			StringBuilder value = new StringBuilder();
			while (m.find()) m.appendReplacement(value, Matcher.quoteReplacement(Objects.toString(fields.get(m.group(1)), "")));
			m.appendTail(value);
			a.setNodeValue(value.toString());
		}
		for (Element child : children(element, null)) fill(child, fields, side, game);
	}

	// ---- media: audio/video list and live audio/video

	static FeedServer.Reply media(FeedServer.Request r) throws IOException {
		Element school = FeedServer.school("sportsapp", r.param("school"));
		Element sport = school == null ? null : first(school, "sport", "code", r.param("sport"));
		if (sport == null) return null;
		String mediaId = r.param("media_id");
		StringBuilder rows = new StringBuilder();
		for (Element e : children(sport, "event")) {
			Game g = new Game(school, e);
			for (String type : new String[] {"audio", "video"}) {
				String id = e.getAttribute(type);
				if (id.isEmpty()) continue;
				int video = type.equals("video") ? 1 : 0;
				String link = "http://" + MEDIA + "/media/" + id + (video == 1 ? ".mp4" : ".mp3");
				if (id.equals(mediaId)) {
					String state = g.live ? "live" : g.played() ? "archived" : "future";
					String live = "{\"link\":" + q(link) + ",\"bitRate\":\"64\",\"type\":" + q(type) + ",\"future\":\"" + (g.played() ? 0 : 1)
							+ "\",\"live\":\"" + (g.live ? 1 : 0) + "\"}";
					return FeedServer.Reply.json("{\"media\":{\"media_id\":" + q(id) + ",\"state_flag\":" + q(state) + ",\"is_video\":" + video
							+ ",\"content_flash_url_archive\":" + q(base64(link)) + ",\"content_url_live\":" + q(base64(link))
							+ ",\"links\":[" + (g.played() && !g.live ? "" : live) + "]}}");
				}
				if (mediaId == null && g.played() && !g.live) {
					rows.append(rows.length() == 0 ? "" : ",").append("{\"media_id\":").append(q(id))
							.append(",\"media_date\":").append(q(g.start.format(DateTimeFormatter.ofPattern("MM/dd/yyyy"))))
							.append(",\"media_time\":").append(q(g.start.format(DateTimeFormatter.ofPattern("h:mm a"))))
							.append(",\"thumbnail_url\":").append(q(logo(g.home.code)))
							.append(",\"description\":").append(q(g.visit.name + " at " + g.home.name + (video == 1 ? " (video)" : "")))
							.append(",\"subtitle\":").append(q(sport.getAttribute("name")))
							.append(",\"is_video\":").append(video)
							.append(",\"links\":[{\"bitRate\":\"64\",\"link\":").append(q(link.replace(".mp", "_64.mp")))
							.append("},{\"bitRate\":\"110\",\"link\":").append(q(link)).append("}]}");
				}
			}
		}
		return mediaId != null ? null : FeedServer.Reply.json("{\"rows\":[" + rows + "]}");
	}

	static String base64(String s) {
		return Base64.getEncoder().encodeToString(s.getBytes(StandardCharsets.UTF_8));
	}

	static String q(String s) {
		StringBuilder b = new StringBuilder("\"");
		for (char c : s.toCharArray()) {
			if (c == '"' || c == '\\') b.append('\\').append(c);
			else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
			else b.append(c);
		}
		return b.append('"').toString();
	}

	// ---- the data

	/** One side of a game: code, name and points per period. */
	static class Side {
		final String code, name;
		final List<String> periods = new ArrayList<>();

		Side(String code, String name, String points) {
			this.code = code;
			this.name = name;
			if (!points.isEmpty()) periods.addAll(List.of(points.split(",")));
		}

		int sum() {
			return periods.stream().mapToInt(Integer::parseInt).sum();
		}

		int won(Side other) {
			int won = 0;
			for (int i = 0; i < periods.size(); i++) {
				if (Integer.parseInt(periods.get(i)) > Integer.parseInt(other.periods.get(i))) won++;
			}
			return won;
		}
	}

	/** An event of the data: its start (Eastern), home and visiting side, venue and state. */
	static class Game {
		final LocalDateTime start;
		final Side home, visit;
		final String venue, clock;
		final boolean live;

		Game(Element school, Element e) {
			start = FeedServer.startOf(e);
			Side us = new Side(school.getAttribute("code"), school.getAttribute("name"), e.getAttribute("us"));
			Side them = new Side(e.getAttribute("opp"), e.getAttribute("oppName"), e.getAttribute("them"));
			boolean away = e.getAttribute("away").equals("Y");
			home = away ? them : us;
			visit = away ? us : them;
			venue = e.getAttribute("venue");
			live = e.getAttribute("live").equals("Y");
			clock = live ? e.getAttribute("clock") : "00:00";
		}

		boolean played() {
			return !home.periods.isEmpty();
		}
	}

	static String logo(String code) {
		return code.isEmpty() ? "" : "http://" + GRFX + "/schools/" + code + "/images/logo.png";
	}

	static String image(String school, String path) {
		return "http://" + GRFX + "/schools/" + school + "/images/" + path;
	}

	/** The child elements (of the given name; null: all). */
	static List<Element> children(Element parent, String name) {
		List<Element> list = new ArrayList<>();
		NodeList nodes = parent.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			if (nodes.item(i) instanceof Element && (name == null || ((Element) nodes.item(i)).getTagName().equals(name))) {
				list.add((Element) nodes.item(i));
			}
		}
		return list;
	}

	/** The first child (of the given name) whose attribute has the value (null attribute: any), or null. */
	static Element first(Element parent, String name, String attribute, String value) {
		for (Element e : children(parent, name)) {
			if (attribute == null || e.getAttribute(attribute).equals(value)) return e;
		}
		return null;
	}

	/** An answer document being built. */
	static class Out {
		final Document doc;
		final Element root;

		Out(String rootName, String... attributes) throws IOException {
			try {
				doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			} catch (Exception e) {
				throw new IOException(e);
			}
			root = doc.createElement(rootName);
			doc.appendChild(root);
			set(root, attributes);
		}

		Out(Document doc) {
			this.doc = doc;
			this.root = doc.getDocumentElement();
		}

		Element add(Element parent, String name, String... attributes) {
			Element e = doc.createElement(name);
			set(e, attributes);
			parent.appendChild(e);
			return e;
		}

		void text(Element parent, String name, String text) {
			add(parent, name).setTextContent(text);
		}

		static void set(Element e, String[] attributes) {
			for (int i = 0; i < attributes.length; i += 2) e.setAttribute(attributes[i], attributes[i + 1]);
		}

		FeedServer.Reply reply() throws IOException {
			try {
				StringWriter text = new StringWriter();
				javax.xml.transform.Transformer t = TransformerFactory.newInstance().newTransformer();
				t.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
				t.transform(new DOMSource(doc), new StreamResult(text));
				return FeedServer.Reply.xml(text.toString());
			} catch (Exception e) {
				throw new IOException(e);
			}
		}
	}
}
