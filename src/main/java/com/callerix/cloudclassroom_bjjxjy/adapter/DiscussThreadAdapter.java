/*
 * Binds discussion threads into rows that show topic, post time, author, browse and reply counts,
 * and a body folded to maxDescripLine lines. After layout, a posted check shows an expand button
 * only when the body runs longer than the fold; otherwise it shrinks the body to its real height.
 * Tapping the button toggles between folded and full height with a 350 ms height animation and
 * swaps the button between its open and close images.
 */
package com.callerix.cloudclassroom_bjjxjy.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.Transformation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.callerix.cloudclassroom_bjjxjy.R;
import com.callerix.cloudclassroom_bjjxjy.bean.Thread1;

import java.util.List;

public class DiscussThreadAdapter extends BaseAdapter {

	private Context ctx;
	private List<Thread1> list;
	private LayoutInflater mInflater;

	public DiscussThreadAdapter(Context context, List<Thread1> list) {
		this.ctx = context;
		this.list = list;

		mInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final ViewHolder holder;
		if (convertView == null) {

			convertView = mInflater.inflate(R.layout.discuss_thread_item, null);
			holder = new ViewHolder();
			holder.tv_topic = (TextView) convertView.findViewById(R.id.tv_topic);
			holder.tv_post_time = (TextView) convertView.findViewById(R.id.tv_post_time);
			holder.tv_realname = (TextView) convertView.findViewById(R.id.tv_realname);
			holder.tv_browse_count = (TextView) convertView.findViewById(R.id.tv_browse_count);
			holder.tv_reply_count = (TextView) convertView.findViewById(R.id.tv_reply_count);
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			holder.expand_view = (ImageView) convertView.findViewById(R.id.expand_view);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Thread1 thread = list.get(position);
		holder.tv_topic.setText(thread.getTopic());
		// Only the first 11 characters of the post time string are shown.
		holder.tv_post_time.setText(thread.getPost_time().substring(0, 11));
		holder.tv_realname.setText(thread.getRealname());
		holder.tv_browse_count.setText(thread.getBrowse_count());
		holder.tv_reply_count.setText(thread.getReply_count());
		holder.tv_content.setText(thread.getContent());

		// Every bind first folds the body to maxDescripLine line heights, which also resets a
		// recycled row that was left expanded.
		holder.tv_content.setHeight(holder.tv_content.getLineHeight() * maxDescripLine);

		if (!holder.tv_content.getText().equals("")) {
			holder.tv_content.setVisibility(View.VISIBLE);
		} else {
			holder.tv_content.setVisibility(View.GONE);
		}

		// Posting defers the check until the text view has been laid out, since getLineCount
		// reflects the text only after layout.
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				if (holder.tv_content.getLineCount() > maxDescripLine) {
					holder.expand_view.setVisibility(View.VISIBLE);
				} else {
					holder.expand_view.setVisibility(View.GONE);
					// Short text is shrunk to its real line count so the fold leaves no blank
					// lines; for example, 3 lines at a line height of 40 become 120 pixels instead
					// of 200.
					holder.tv_content.setHeight(holder.tv_content.getLineHeight() * holder.tv_content.getLineCount());
				}
			}
		});

		// open or close
		holder.expand_view.setBackgroundResource(R.drawable.btn_group_open);
		holder.expand_view.setOnClickListener(new View.OnClickListener() {
			// The expanded state lives in this listener, and each bind makes a new one, so a
			// rebound row starts folded, matching its reset height.
			boolean isExpand = false;

			@Override
			public void onClick(View v) {

				isExpand = !isExpand;
				RotateAnimation animation;

				// Any running height animation is cleared first so that startValue is the height
				// at the moment of the tap.
				holder.tv_content.clearAnimation();
				final int startValue = holder.tv_content.getHeight();
				int delta;
				int durationMillis = 350;

				if (isExpand) {
					// Expanding targets the full text height; with a line height of 40, 8 lines
					// and a current height of 200, delta is 120 and the body grows to 320.
					// Collapsing targets maxDescripLine lines, which gives -120 from 320.
					delta = holder.tv_content.getLineHeight() * holder.tv_content.getLineCount() - startValue;
					animation = new RotateAnimation(0, 180, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
							RotateAnimation.RELATIVE_TO_SELF, 0.5f);
					animation.setDuration(durationMillis);
					animation.setFillAfter(true);
					holder.expand_view.setBackgroundResource(R.drawable.btn_group_close);
				} else {
					delta = holder.tv_content.getLineHeight() * maxDescripLine - startValue;
					animation = new RotateAnimation(180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
							RotateAnimation.RELATIVE_TO_SELF, 0.5f);
					animation.setDuration(durationMillis);
					animation.setFillAfter(true);
					holder.expand_view.setBackgroundResource(R.drawable.btn_group_open);
				}

				final int to = delta;
				Animation a = new Animation() {
					@Override
					protected void applyTransformation(float interpolatedTime, Transformation t) {
						// Each frame sets the height to startValue plus the share of delta given
						// by the interpolated time, ending at startValue plus delta.
						holder.tv_content.setHeight((int) (startValue + to * interpolatedTime));
					}
				};
				a.setDuration(durationMillis);
				holder.tv_content.startAnimation(a);
			}
		});

		return convertView;
	}

	/**
	 * The number of lines shown while folded, read both at bind time and by the toggle.
	 */
	int maxDescripLine = 5;

	class ViewHolder {
		TextView tv_topic, tv_post_time, tv_realname, tv_browse_count, tv_reply_count, tv_content;
		ImageView expand_view;
	}

	public void setList(List<Thread1> list) {
		this.list = list;
		this.notifyDataSetChanged();
	}
}
