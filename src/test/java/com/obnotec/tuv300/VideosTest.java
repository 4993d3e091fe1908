/*
 * Tests the video list against a local HTTP server. serve starts the server on a free loopback
 * port; it records each request's path and query and answers with a fixed status and body. serve
 * also stores the server's address as youtube_api_base, together with a test key, in the
 * "PREFERENCE" preferences. openVideos then opens the list from the home menu and polls until the
 * status text no longer starts with "Loading". Each test must call serve first, because stop
 * closes the server after every test.
 */
package com.obnotec.tuv300;

import static com.obnotec.tuv300.HomeMenuTest.launchHome;
import static com.obnotec.tuv300.HomeMenuTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VideosTest {

	/**
	 * A search answer with two items: the first has a video kind and a default thumbnail, the
	 * second only an id and a title. Both are expected in the grid, so the parser must accept the
	 * missing fields.
	 */
	private static final String ANSWER = "{\"kind\":\"youtube#searchListResponse\",\"pageInfo\":{\"totalResults\":2,\"resultsPerPage\":20},"
			+ "\"items\":[{\"id\":{\"kind\":\"youtube#video\",\"videoId\":\"abc123\"},\"snippet\":{\"title\":\"Cluster lights\","
			+ "\"thumbnails\":{\"default\":{\"url\":\"http://x/d.jpg\"}}}},"
			+ "{\"id\":{\"videoId\":\"def456\"},\"snippet\":{\"title\":\"Fuel tips\"}}]}";
	private static final String ERROR = "{\"error\":{\"code\":403,\"message\":\"API key not valid.\"}}";

	private HttpServer server;
	private String query;

	/** A local server that answers every request with the given status and body. */
	private void serve(final int status, final String body) throws Exception {
		// Port 0 lets the system choose a free port, which is read back through getAddress when
		// the base URL is stored.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			// query is written on the server's thread and read by the test after openVideos
			// returns.
			query = exchange.getRequestURI().getPath() + "?" + exchange.getRequestURI().getQuery();
			byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
			// The Content-Length is the UTF-8 byte count, not the character count.
			exchange.sendResponseHeaders(status, bytes.length);
			exchange.getResponseBody().write(bytes);
			exchange.close();
		});
		server.start();
		RuntimeEnvironment.getApplication().getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE).edit()
				.putString("youtube_api_base", "http://127.0.0.1:" + server.getAddress().getPort() + "/youtube/v3")
				.putString("youtube_api_key", "test-key").commit();
	}

	@After
	public void stop() {
		server.stop(0);
	}

	/** Opens the video list from the home menu and waits for its answer. */
	private static YouTubeActivity openVideos() throws InterruptedException {
		TUV300Options home = launchHome();
		home.findViewById(R.id.youtube).performClick();
		YouTubeActivity videos = Robolectric.buildActivity(YouTubeActivity.class, next(home)).setup().get();
		TextView status = (TextView) videos.findViewById(R.id.textView1);
		// The loop polls up to 100 times at 20 ms, about 2 seconds; each idle runs whatever the
		// request's thread has posted to the main looper. It stops early once the text no longer
		// starts with "Loading", and the screen is returned either way.
		for (int i = 0; i < 100 && status.getText().toString().startsWith("Loading"); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return videos;
	}

	@Test
	public void listsTheVideosAndATapOpensOne() throws Exception {
		serve(200, ANSWER);
		YouTubeActivity videos = openVideos();
		// The request must use the search path under the configured base with the snippet and
		// video parameters, and must end with the stored key.
		assertTrue(query, query.startsWith("/youtube/v3/search?part=snippet&type=video&"));
		assertTrue(query, query.endsWith("key=test-key"));
		GridView grid = (GridView) videos.findViewById(R.id.youtube_grid_view);
		assertEquals(2, grid.getAdapter().getCount());
		TextView title = (TextView) grid.getAdapter().getView(1, null, grid).findViewById(R.id.text);
		assertEquals("Fuel tips", title.getText().toString());
		// Clicking position 0 must start a VIEW intent for that item's videoId on the watch URL.
		grid.performItemClick(null, 0, 0);
		Intent watch = next(videos);
		assertEquals(Intent.ACTION_VIEW, watch.getAction());
		assertEquals("https://www.youtube.com/watch?v=abc123", watch.getDataString());
	}

	@Test
	public void anErrorAnswerShowsItsMessage() throws Exception {
		// With a 403 answer, the error object's message is expected in the status text and the
		// grid must stay empty.
		serve(403, ERROR);
		YouTubeActivity videos = openVideos();
		assertEquals("API key not valid.", ((TextView) videos.findViewById(R.id.textView1)).getText().toString());
		assertEquals(0, ((GridView) videos.findViewById(R.id.youtube_grid_view)).getAdapter().getCount());
	}
}
