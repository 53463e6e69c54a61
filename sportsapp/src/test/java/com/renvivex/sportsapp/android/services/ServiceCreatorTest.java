/*
 * Checks how ServiceCreator handles failure and encoding. A roster load for year 2010 and a live
 * audio load for media id 1 both end in requestFailed, and a UTF-8 XML body sent without a charset
 * still parses with its accented character.
 */
package com.renvivex.sportsapp.android.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.renvivex.sportsapp.android.Conf;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.dom4j.Document;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ServiceCreatorTest {
	@Test
	public void anUnknownYearOrMediaIdAnswers404AndTheLoadersFail() throws Exception {
		Feeds.start();
		Conf.SPORT_CODE = "m-footbl";
		Conf.schoolYear = 2010;
		// assertSame checks for the FAILED marker object itself, which Feeds returns only from
		// requestFailed.
		assertSame(Feeds.FAILED, Feeds.xml(ServiceCreator.ROSTER_SERVICE));
		Conf.mediaId = 1;
		assertSame(Feeds.FAILED, Feeds.json(ServiceCreator.LIVE_AUDIO_SERVICE));
	}

	@Test
	public void aUtf8FeedServedWithoutACharsetKeepsItsAccents() throws Exception {
		// Port 0 lets the system choose a free port, which is read back through getAddress.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			byte[] body = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><school name=\"Caf\u00e9\"/>".getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "text/xml");
			// The length is a byte count: é takes two bytes in UTF-8, so it is one more than the
			// string's character count.
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		try {
			Document doc = (Document) Feeds.xml("http://127.0.0.1:" + server.getAddress().getPort() + "/school.xml");
			assertEquals("Caf\u00e9", doc.getRootElement().attributeValue("name"));
		} finally {
			// Stopping in finally with no delay frees the port even when the assertion fails.
			server.stop(0);
		}
	}
}
