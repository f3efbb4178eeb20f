/*
 * Feeds a banner carousel whose pages repeat without end. `getCount` reports `Integer.MAX_VALUE`,
 * and `instantiateItem` maps each position onto the list with `position % size`. Each page
 * inflates a fresh view and sizes its image to screen width by half that. Picasso loads the banner
 * picture, with a placeholder shown on load and on error. Tapping a banner acts on its type: 1
 * opens a course detail, 2 opens a course list for a subject, and 3 opens a URL.
 */
package com.callerix.cloudclassroom_bjjxjy.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.callerix.cloudclassroom_bjjxjy.MyApplication;
import com.callerix.cloudclassroom_bjjxjy.R;
import com.callerix.cloudclassroom_bjjxjy.bean.RecommendBig;
import com.callerix.cloudclassroom_bjjxjy.tools.BitmapHelp;
import com.callerix.cloudclassroom_bjjxjy.ui.CourseDetailOneActivity;
import com.callerix.cloudclassroom_bjjxjy.ui.CourseListActivity;
import com.lidroid.xutils.BitmapUtils;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {

	private Activity ctx;
	private List<RecommendBig> list;
	/**
	 * Cached once at construction, so later changes to the list's length are not seen. With an
	 * empty list it is 0 and the modulo in `instantiateItem` throws `ArithmeticException`.
	 */
	private int size;
	private BitmapUtils bitmapUtils;

	public ViewPagerAdapter(Activity ctx, List<RecommendBig> list) {
		super();
		this.ctx = ctx;
		this.list = list;
		size = list.size();
		bitmapUtils = BitmapHelp.getBitmapUtils(ctx);
	}

	@Override
	public void startUpdate(ViewGroup container) {
	}

	@Override
	public int getCount() {
		// Lets the user swipe without reaching an end. For example, with 3 banners position 7
		// shows banner 1, since 7 % 3 = 1.
		return Integer.MAX_VALUE;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Views are not recycled: a removed page is dropped and a new one is inflated when it
		// comes back.
		container.removeView((View) object);
	}

	@Override
	public float getPageWidth(int position) {
		return super.getPageWidth(position);
	}

	@Override
	public int getItemPosition(Object object) {
		return super.getItemPosition(object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = LayoutInflater.from(ctx).inflate(
				R.layout.recommend_hotinfo_item, null);
		ImageView iv_hotinfo = (ImageView) view.findViewById(R.id.iv_hotinfo);
		int width = MyApplication.getWidth();
		// The image is twice as wide as tall, e.g. a width of 1080 gives a height of 540.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width / 2);
		iv_hotinfo.setLayoutParams(params);
		final RecommendBig info = list.get(position % size);
		// The banner's phone logo path is appended to the server base.
		String image_url = "http://edu-server.example/tm" + info.getLogo2_phone();
		Picasso.with(ctx).load(image_url)
				.placeholder(R.drawable.hotcourse_iphone)
				.error(R.drawable.hotcourse_iphone).into(iv_hotinfo);
		iv_hotinfo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// For types 1 and 2 `getParam` must hold a decimal integer, or `Integer.parseInt`
				// throws `NumberFormatException`. Any type other than 1, 2 or 3 makes the tap do
				// nothing.
				if (info.getType() == 1) {
					Intent intent = new Intent(ctx, CourseDetailOneActivity.class);
					intent.putExtra("course_id",
							Integer.parseInt(info.getParam()));
					intent.putExtra("courseType", 1);
					ctx.startActivity(intent);
				} else if (info.getType() == 2) {
					Intent intent = new Intent(ctx, CourseListActivity.class);
					// `type` 8 together with `subject_id` and the category name tells the course
					// list which subject to show.
					intent.putExtra("type", 8);
					intent.putExtra("subject_id",
							Integer.parseInt(info.getParam()));
					intent.putExtra("name", info.getCategory_name());
					ctx.startActivity(intent);
				} else if (info.getType() == 3) {
					Uri uri = Uri.parse(info.getUrl());
					// `ACTION_VIEW` lets whichever app handles the URI, such as a browser, open
					// it.
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					ctx.startActivity(intent);
				}

			}
		});
		container.addView(view, 0);
		return view;
	}

	@Override
	public Parcelable saveState() {
		// Returning null means the pager keeps no adapter state across recreation.
		return null;
	}
}
