/*
 * Shows a PDF one page per pager page, with `MuPDFCore` supplying the page count and rendering.
 * One page size is worked out in the constructor from page 0. That size is scaled to the screen
 * height while keeping page 0's aspect ratio, and every page uses it. Each page view starts its
 * own `AsyncTask` to render the bitmap, and a progress bar shows until the bitmap is set. Tapping
 * a page asks the owning `StudyCourseActivity` to show its controls.
 */
package com.callerix.cloudclassroom_bjjxjy.adapter;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.AsyncTask;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.callerix.cloudclassroom_bjjxjy.MyApplication;
import com.callerix.cloudclassroom_bjjxjy.R;
import com.callerix.cloudclassroom_bjjxjy.tools.BitmapHelp;
import com.callerix.cloudclassroom_bjjxjy.ui.StudyCourseActivity;
import com.callerix.pdf.MuPDFCore;
import com.lidroid.xutils.BitmapUtils;

public class ViewPagerPdfAdapter extends PagerAdapter {

	private StudyCourseActivity ctx;
	private LayoutInflater mInflater;
	private MuPDFCore core;
	private int width, height;
	private BitmapUtils bitmapUtils;

	public ViewPagerPdfAdapter(StudyCourseActivity studyCourseActivity,
			LayoutInflater mInflater, MuPDFCore core) {
		ctx = studyCourseActivity;
		this.mInflater = mInflater;
		this.core = core;
		PointF pageSize = core.getPageSize(0);
		height = MyApplication.getHeight();
		// The float product keeps precision before the cast. For example, a 595×842 page on a
		// 1920-pixel-high screen gives 595*1920/842 ≈ 1356.8, so the width is 1356.
		width = (int) (pageSize.x * height / pageSize.y);
		bitmapUtils = BitmapHelp.getBitmapUtils(ctx);
	}

	@Override
	public int getCount() {
		// The page count comes straight from the document, so the pager ends at its last page.
		return core.countPages();
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		View view = mInflater.inflate(R.layout.item_vp_pdf, null);
		final ImageView iv = (ImageView) view.findViewById(R.id.iv);
		final ProgressBar pb = (ProgressBar) view.findViewById(R.id.pb);
		// Every page gets the same frame, so pages whose proportions differ from page 0 are drawn
		// into page 0's shape.
		iv.setLayoutParams(new FrameLayout.LayoutParams(width, height));

		// Renders the whole page off the UI thread
		AsyncTask<Void, Void, Bitmap> mDrawEntire = new AsyncTask<Void, Void, Bitmap>() {
			@Override
			protected Bitmap doInBackground(Void... params) {
				Bitmap bm = null;
				try {
					// A rendering failure is printed and leaves bm null, so the spinner is
					// hidden and the image is left empty.
					bm = core.drawPage1(position, width, height, 0, 0, width,
							height, 0L);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return bm;
			}

			@Override
			protected void onPostExecute(Bitmap bm) {
				pb.setVisibility(View.GONE);
				iv.setImageBitmap(bm);
			}
		};
		// Each call to `instantiateItem` starts a fresh render, so a page swiped away and back is
		// rendered again.
		mDrawEntire.execute();
		container.addView(view);
		iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A tap anywhere on the page image brings up the activity's controller.
				ctx.showController();
			}
		});
		return view;
	}
}
