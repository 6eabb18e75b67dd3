/*
 * Shows one image, given by URL in the "image_url_detail_content" extra, with pinch zoom, and lets
 * the user save it to external storage. onCreate loads the image through ImageLoaderDetailImage
 * and attaches ImageAttacher, and the options item with id 0 starts DownloadFileFromURL. That task
 * shows the managed progress dialog from onCreateDialog, streams the file while reporting percent,
 * and sets error from any exception message. When it finishes, it dismisses the dialog and shows a
 * status line for 4.5 seconds.
 */
package com.smart.tangsel.app;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.format.Time;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.imagezoom.ImageAttacher;
import com.smart.tangsel.R;
import com.smart.tangsel.imagefromurl.ImageLoaderDetailImage;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

import org.holoeverywhere.app.Activity;
import org.holoeverywhere.widget.TextView;

public class ImageViewerActivity extends Activity {

	private static final String VAR_GAMBAR = "image_url_detail_content";
	/**
	 * Static, so all instances share it; each onCreate overwrites it with the latest extra, and
	 * the download reads it.
	 */
	private static String image_url;
	private Animation animstatuskoneksidownload;
	private TextView statusKoneksiDownload;
	private Handler handler;
	/**
	 * Result code of the last download: 0 for success, 1 when the exception message mentions
	 * space, 2 when it mentions file, 3 for anything else.
	 */
	private int error = 0;
	/**
	 * Guards adding the download item in onCreateOptionsMenu; it is set when the item is added and
	 * cleared when a download finishes.
	 */
	private boolean isDownload = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_viewer);

		Intent i = getIntent();
		image_url = i.getStringExtra(VAR_GAMBAR);

		final ImageView imageView = (ImageView) findViewById(R.id.image_viewer_image);

		animstatuskoneksidownload = AnimationUtils.loadAnimation(this,
				R.anim.anim_status_koneksi);
		animstatuskoneksidownload.setDuration(500);

		statusKoneksiDownload = (TextView) findViewById(R.id.status_koneksi_download);
		statusKoneksiDownload.setVisibility(View.GONE);

		// Without a URL the view keeps the image from its layout, but zoom is still attached.
		if (image_url != null) {
			ImageLoaderDetailImage imgLoader = new ImageLoaderDetailImage(
					getApplicationContext());
			imgLoader.DisplayImage(image_url, R.drawable.smart_tangsel,
					imageView);
		}

		usingSimpleImage(imageView);
	}

	/**
	 * Attaches pinch zoom handling to the image view
	 * 
	 * @param imageView
	 */
	public void usingSimpleImage(ImageView imageView) {
		ImageAttacher mAttacher = new ImageAttacher(imageView);
		// MAX_ZOOM and MIN_ZOOM are static fields, so these limits apply to every ImageAttacher,
		// not only this one.
		ImageAttacher.MAX_ZOOM = 2.0f; // Double the current Size
		ImageAttacher.MIN_ZOOM = 0.5f; // Half the current Size
		MatrixChangeListener mMaListener = new MatrixChangeListener();
		mAttacher.setOnMatrixChangeListener(mMaListener);
		PhotoTapListener mPhotoTap = new PhotoTapListener();
		mAttacher.setOnPhotoTapListener(mPhotoTap);
	}

	private class PhotoTapListener implements ImageAttacher.OnPhotoTapListener {

		@Override
		public void onPhotoTap(View view, float x, float y) {
		}

	}

	private class MatrixChangeListener implements ImageAttacher.OnMatrixChangedListener {

		@Override
		public void onMatrixChanged(RectF rect) {

		}

	}

	/**
	 * Showing Dialog
	 * */
	private ProgressDialog pDialog;
	/**
	 * Dialog id passed to showDialog and dismissDialog; onCreateDialog builds the progress dialog
	 * only for this id.
	 */
	public static final int progress_bar_type = 0;

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case progress_bar_type: // we set this to 0
			// The activity keeps a managed dialog once it is created, so this runs on the first
			// showDialog and pDialog stays the same dialog for later downloads.
			pDialog = new ProgressDialog(this);
			pDialog.setMessage("Sedang men-download gambar. Harap tunggu...");
			pDialog.setIndeterminate(false);
			pDialog.setProgressDrawable(getResources().getDrawable(
					R.drawable.customprogressbar));
			// A maximum of 100 matches the percent values the task publishes.
			pDialog.setMax(100);
			pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			pDialog.setCancelable(false);
			pDialog.show();
			return pDialog;
		default:
			return null;
		}
	}

	private void statusKoneksiDownload(String string) {
		statusKoneksiDownload.setVisibility(View.VISIBLE);
		statusKoneksiDownload.setText(string);
		statusKoneksiDownload.startAnimation(animstatuskoneksidownload);

		// Hides the status line after 4.5 seconds; each call posts its own delayed hide.
		handler = new Handler();
		handler.postDelayed(new Runnable() {
			public void run() {
				statusKoneksiDownload.setVisibility(View.GONE);
				statusKoneksiDownload.clearAnimation();
			}
		}, 4500); // Show status 4,5 second

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		if (!isDownload) {
			isDownload = true;
			// Item id 0 is the id onOptionsItemSelected matches to start a download.
			MenuItem mi_download = menu.add(0, 0, 0, "Download gambar");
			mi_download.setIcon(R.drawable.download);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 0:
			// The code is cleared before each start, so an earlier failure is not reported after a
			// later success.
			error = 0;
			new DownloadFileFromURL().execute(image_url);
			return true;
		}

		return false;
	}

	/**
	 * Background Async Task to download file
	 * */
	class DownloadFileFromURL extends AsyncTask<String, String, String> {

		/**
		 * Before starting background thread Show Progress Bar Dialog
		 * */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showDialog(progress_bar_type);
		}

		/**
		 * Downloading file in background thread
		 * */
		@Override
		protected String doInBackground(String... f_url) {
			int count;
			try {
				URL url = new URL(f_url[0]);
				// The length comes from this connection, while the bytes are read through a
				// separate stream opened by url.openStream().
				URLConnection conection = url.openConnection();
				conection.connect();
				// getting file length
				int lenghtOfFile = conection.getContentLength();

				// input stream to read file - with 8k buffer
				InputStream input = new BufferedInputStream(url.openStream(),
						8192);

				Time dtNow = new Time();
				dtNow.setToNow();
				
				// Output stream to write file
				String filename = "downloaded_"+dtNow.format("%Y%m%d%H%M%S")+".jpg";
				
				File wallpaperDirectory = new File(Environment.getExternalStorageDirectory(), "Smart Tangsel/Download/");			
				if(wallpaperDirectory.exists()==false){
					wallpaperDirectory.mkdirs();
				}

				File outputFile = new File(wallpaperDirectory, filename);
				OutputStream output = new FileOutputStream(outputFile);

				byte data[] = new byte[1024];

				long total = 0;

				while ((count = input.read(data)) != -1) {
					total += count;
					// publishing the progress....
					// After this onProgressUpdate will be called
					publishProgress("" + (int) ((total * 100) / lenghtOfFile));

					// writing data to file
					output.write(data, 0, count);
				}

				// flushing output
				output.flush();

				// closing streams
				output.close();
				input.close();

			} catch (Exception e) {
				String message = String.valueOf(e.getMessage());
				Log.e("Error: ", message);

				// matches needs the whole message to fit the pattern, so (.*) on both sides means
				// "contains". A null message becomes the text "null" and ends up as code 3.
				if (message.matches("(.*)space(.*)"))
					error = 1;
				else if (message.matches("(.*)file(.*)"))
					error = 2;
				else
					error = 3;

			}

			return null;
		}

		/**
		 * Updating progress bar
		 * */
		protected void onProgressUpdate(String... progress) {

			// Runs on the main thread and turns the published percent text back into a number for
			// the bar.
			pDialog.setProgress(Integer.parseInt(progress[0]));
		}

		/**
		 * After completing background task Dismiss the progress dialog
		 * **/
		@Override
		protected void onPostExecute(String file_url) {
			// dismiss the dialog after the file was downloaded
			dismissDialog(progress_bar_type);

			// Each code maps to one status message, and code 3 is reported as no connection.
			if (error > 0) {

				if (error == 1)
					statusKoneksiDownload(
							"Download Gagal. Memori anda penuh...");
				else if (error == 2)
					statusKoneksiDownload(
							"Download Gagal. Tidak ada direktori penyimpanan...");
				else
					statusKoneksiDownload(
							"Tidak ada koneksi ...");
			} else {
				statusKoneksiDownload("Gambar berhasil di-download. Hasil download tersimpan di folder SDCard/Smart Tangsel/Download ..");
			}

			// Clearing the flag lets onCreateOptionsMenu add the download item again if the menu
			// is rebuilt.
			isDownload = false;
		}
	}
}
