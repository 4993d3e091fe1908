/*
 * Shows a grid of TUV300 videos found through the YouTube Data API. onCreate builds the search
 * address from the stored base and key, then fetches and parses the answer on a background thread.
 * show moves the result or error onto the UI thread and into the adapter. getView asks
 * showThumbnail for each cell's image. Each thumbnail is fetched once on its own thread and kept
 * in thumbnails, while requested marks downloads already started. Both collections are touched
 * only on the UI thread.
 */
package com.obnotec.tuv300;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.obnotec.tuv300.structure.YoutubeStructure;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The video list: a YouTube Data API v3 search (part=snippet, type=video) read into
 * YoutubeStructure, shown as titles and medium thumbnails; a tap opens the video. The API's
 * address and key are the settings youtube_api_base and youtube_api_key in "PREFERENCE".
 */
public class YouTubeActivity extends Activity {

	/**
	 * Used when youtube_api_base is not set; a stored base needs no trailing slash, since
	 * "/search" is appended.
	 */
	static final String DEFAULT_API_BASE = "https://www.googleapis.com/youtube/v3";
	private TextView status;
	private ArrayAdapter<YoutubeStructure.Items> adapter;
	/**
	 * A null value records a failed download, so containsKey, not get, tells a finished fetch from
	 * a pending one.
	 */
	private final Map<String, Bitmap> thumbnails = new HashMap<String, Bitmap>();
	/**
	 * URLs whose download has started, including those still running, so a cell redrawn meanwhile
	 * does not start a second one.
	 */
	private final Set<String> requested = new HashSet<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_youtube_list);
		setTitle(R.string.youtube_heading);
		status = (TextView) findViewById(R.id.textView1);
		status.setText("Loading...");
		adapter = new ArrayAdapter<YoutubeStructure.Items>(this, R.layout.video_list_item) {
			@Override
			public View getView(int position, View view, ViewGroup parent) {
				// Reuses the recycled cell when the grid passes one in.
				if (view == null) {
					view = getLayoutInflater().inflate(R.layout.video_list_item, parent, false);
				}
				YoutubeStructure.Items item = getItem(position);
				((TextView) view.findViewById(R.id.text)).setText(item.getSnippet().getTitle());
				showThumbnail((ImageView) view.findViewById(R.id.thumbnail),
						item.getSnippet().getThumbnails().getMedium().getUrl());
				return view;
			}
		};
		GridView grid = (GridView) findViewById(R.id.youtube_grid_view);
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v="
						+ adapter.getItem(position).getId().getVideoId())));
			}
		});

		SharedPreferences settings = getSharedPreferences("PREFERENCE", MODE_PRIVATE);
		final String address = settings.getString("youtube_api_base", DEFAULT_API_BASE)
				+ "/search?part=snippet&type=video&maxResults=20&q=TUV300&key="
				+ URLEncoder.encode(settings.getString("youtube_api_key", ""));
		// Android does not allow network calls on the main thread, so the fetch runs on a plain
		// thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				YoutubeStructure answer = null;
				String failure = null;
				try {
					answer = new Gson().fromJson(new String(fetch(address), "UTF-8"), YoutubeStructure.class);
				} catch (Exception e) {
					failure = "Could not load the videos: " + e.getMessage();
				}
				show(answer, failure);
			}
		}).start();
	}

	private void show(final YoutubeStructure answer, final String failure) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (failure != null) {
					status.setText(failure);
				} else if (answer.getError().getMessage().length() > 0) {
					status.setText(answer.getError().getMessage());
				} else {
					status.setText(R.string.youtube_heading);
					// addAll notifies the grid, which then calls getView for the new items.
					adapter.addAll(answer.getItemsList());
				}
			}
		});
	}

	/**
	 * The loading placeholder until the thumbnail arrives; no_thumbnail when there is none.
	 */
	private void showThumbnail(final ImageView view, final String url) {
		// The tag records which URL this view now wants. A recycled view gets a new tag, so a late
		// download for its old URL is not drawn into it.
		view.setTag(url);
		if (thumbnails.containsKey(url)) {
			Bitmap bitmap = thumbnails.get(url);
			if (bitmap == null) {
				view.setImageResource(R.drawable.no_thumbnail);
			} else {
				view.setImageBitmap(bitmap);
			}
			return;
		}
		view.setImageResource(url.length() == 0 ? R.drawable.no_thumbnail : R.drawable.loading_thumbnail);
		// The grid asks for a cell more than once; each thumbnail is fetched only once.
		if (url.length() == 0 || !requested.add(url)) {
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = null;
				try {
					byte[] image = fetch(url);
					bitmap = BitmapFactory.decodeByteArray(image, 0, image.length);
				} catch (IOException e) {
				}
				final Bitmap loaded = bitmap;
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// A null bitmap is cached too, so the next draw shows no_thumbnail instead
						// of fetching again.
						thumbnails.put(url, loaded);
						if (url.equals(view.getTag())) {
							// The cache now holds the URL, so this call takes the early branch and
							// draws the image.
							showThumbnail(view, url);
						}
					}
				});
			}
		}).start();
	}

	/**
	 * The body of a GET, or of its error answer, which carries the API's error message.
	 */
	private static byte[] fetch(String address) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
		connection.setConnectTimeout(10000);
		connection.setReadTimeout(10000);
		// For status 400 and above getInputStream throws, so the error stream is read instead.
		InputStream in = connection.getResponseCode() >= 400 ? connection.getErrorStream() : connection.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int length;
		// Reads until the stream ends, gathering the whole body in memory.
		while ((length = in.read(buffer)) > 0) {
			out.write(buffer, 0, length);
		}
		in.close();
		connection.disconnect();
		return out.toByteArray();
	}
}
