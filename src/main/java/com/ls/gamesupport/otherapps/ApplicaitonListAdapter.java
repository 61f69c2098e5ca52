package com.ls.gamesupport.otherapps;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ls.memory.R;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Applications adapter
 * 
 */
public class ApplicaitonListAdapter extends ArrayAdapter<ApplicationVO> {
	/**
	 * {@link LayoutInflater} used for creating new list items from layout
	 * definition
	 */
	private final LayoutInflater inflater;

	/**
	 * Cache of already loaded images
	 */
	private final Map<String, SoftReference<Drawable>> drawableCache;

	/**
	 * Queque of launched tasks
	 */
	private final Map<ImageView, ImageLoadingTask> imageLoadingQueque;

	public ApplicaitonListAdapter(Context context, List<ApplicationVO> objects) {
		super(context, 0, objects);
		inflater = LayoutInflater.from(context);
		imageLoadingQueque = new HashMap<ImageView, ImageLoadingTask>();
		drawableCache = new HashMap<String, SoftReference<Drawable>>();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ApplicationVO applicaiton = getItem(position);
		
		if (convertView == null) {
			// no view to reuse, inflate a new one
			// TODO use View holder pattern
			convertView = inflater.inflate(R.layout.other_apps_item, null);
		}
		TextView text = (TextView) convertView.findViewById(R.id.title_view);
		ImageView image = (ImageView) convertView.findViewById(R.id.icon_view);
		text.setText(applicaiton.getApplicationName());
		setDrawableToView(image, applicaiton.getIconURL());

		return convertView;
	}
	
	/**
	 * Tries to set image found in cache and if not found fires async task which
	 * will load drawable and set it to image view
	 */
	private synchronized void setDrawableToView(ImageView iconView, String theImageURL) {
		SoftReference<Drawable> imageRef = drawableCache.get(theImageURL);
		Drawable image = null;
		if (imageRef != null) {
			image = imageRef.get();
		}
		if (image != null) {
			applyDrawableToView(image, iconView);
		} else {
			// image is not cached yet, start loading it; a reused row shows the unknown icon until then
			iconView.setImageResource(R.drawable.noicon);
			ImageLoadingTask loader = new ImageLoadingTask(iconView, theImageURL);
			imageLoadingQueque.put(iconView, loader);
			loader.execute();
		}
	}
	
	private void applyDrawableToView(Drawable theDrawable, ImageView targetView) {
		if (theDrawable == null) {
			// put here unknown icon
			targetView.setImageResource(R.drawable.noicon);
		} else {
			// the view got its image, drop its pending task
			imageLoadingQueque.remove(targetView);
			targetView.setImageDrawable(theDrawable);
		}
	}

	/** Applies a loaded image if the view still waits for that URL, and caches it **/
	private synchronized void resolveDrawableLoadingFinished(Drawable theDrawable, String theURL, ImageView targetView) {

		ImageLoadingTask task = imageLoadingQueque.get(targetView);
		if (task != null && theURL.equals(task.drawableURL)) {
			// lets set image to a view if drawable URL is same as expected to
			// be loaded
			applyDrawableToView(theDrawable, targetView);
			drawableCache.put(theURL, new SoftReference<Drawable>(theDrawable));
		}
	}
	
	/**
	 * Loads drawable from URL
	 */
	private static Drawable loadDrawable(String url, String src_name) {
		try (InputStream is = (InputStream) new URL(url).getContent()) {
			return Drawable.createFromStream(is, src_name);
		} catch (Exception e) {
			Log.e("ApplicaitonListAdapter", "image loading failed:" + e.getMessage());
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Async task which loads image from the specified URL and sets it to image
	 * view.
	 */
	private class ImageLoadingTask extends AsyncTask<Void, Void, Drawable> {
		private final ImageView view;
		private final String drawableURL;

		public ImageLoadingTask(ImageView theImageView, String theDrawableURL) {
			view = theImageView;
			drawableURL = theDrawableURL;
		}

		@Override
		protected Drawable doInBackground(Void... params) {
			return loadDrawable(drawableURL, null);
		}
		
		@Override
		protected void onPostExecute(Drawable result) {
			super.onPostExecute(result);
			resolveDrawableLoadingFinished(result, drawableURL, view);
		}

	}
}
