// Small stand-in for the xUtils 2 library (BitmapUtils, handing on to Picasso) used by this app.
package com.lidroid.xutils;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public class BitmapUtils {
	private final Context context;
	private int threadPoolSize;
	private boolean showOriginal;
	private int maxWidth;
	private int maxHeight;
	private int loadFailedImage;
	private int loadingImage;

	public BitmapUtils(Context context) {
		this.context = context;
	}

	/**
	 * Stored but never read here, because loading goes through Picasso; xUtils 2 sizes its
	 * image-loading thread pool from this value.
	 */
	public BitmapUtils configThreadPoolSize(int size) {
		threadPoolSize = size;
		return this;
	}

	public BitmapUtils configDefaultShowOriginal(boolean showOriginal) {
		this.showOriginal = showOriginal;
		return this;
	}

	public BitmapUtils configDefaultBitmapMaxSize(int width, int height) {
		maxWidth = width;
		maxHeight = height;
		return this;
	}

	public BitmapUtils configDefaultLoadFailedImage(int resId) {
		loadFailedImage = resId;
		return this;
	}

	public BitmapUtils configDefaultLoadingImage(int resId) {
		loadingImage = resId;
		return this;
	}

	public void display(ImageView view, String url) {
		RequestCreator req = Picasso.with(context).load(url);
		if (loadingImage != 0) {
			req = req.placeholder(loadingImage);
		}
		if (loadFailedImage != 0) {
			req = req.error(loadFailedImage);
		}
		if (maxWidth > 0 && maxHeight > 0) {
			req = req.resize(maxWidth, maxHeight).centerInside().onlyScaleDown();
		}
		req.into(view);
	}
}
