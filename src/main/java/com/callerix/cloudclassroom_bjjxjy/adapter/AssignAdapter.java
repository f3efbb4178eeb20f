/*
 * Feeds a list view with one row per Assign, showing its name. The row whose name equals the name
 * given to the constructor is drawn in blue, and every other row is drawn in black. Rows are
 * recycled through a holder kept in the view's tag, and xUtils annotation injection fills in its
 * text view.
 */
package com.callerix.cloudclassroom_bjjxjy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.callerix.cloudclassroom_bjjxjy.R;
import com.callerix.cloudclassroom_bjjxjy.bean.Assign;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

public class AssignAdapter extends BaseAdapter {
	private BitmapUtils bitmapUtils;
	private List<Assign> list;
	private LayoutInflater mInflater;
	private Context ctx;

	private String name;
	private int count = 10;

	/**
	 * The list is held by reference, so changes made to it show after notifyDataSetChanged; name
	 * picks the row to highlight.
	 */
	public AssignAdapter(Context c, List<Assign> list, String name) {
		this.ctx = c;
		this.list = list;
		this.name = name;

		mInflater = (LayoutInflater) ctx
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);


	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View converView, ViewGroup parent) {
		ListHolder holder;
		if (converView == null) {
			// A row is inflated only when no recycled view is offered; the holder is injected once
			// and kept in the tag, so later binds skip the view lookup.
			converView = mInflater.inflate(R.layout.item_assign, null);
			holder = new ListHolder();
			ViewUtils.inject(holder, converView);
			converView.setTag(holder);
		} else {
			holder = (ListHolder) converView.getTag();
		}

		// alternate row backgrounds
		converView.setBackgroundResource(((position & 1) == 0 ? R.color.gray1
				: R.color.white));

		holder.tv_assign_name.setText(list.get(position).getAssign_name());

		// Both branches set a colour because a recycled row may still carry the blue of an earlier
		// item.
		if (list.get(position).getAssign_name().equals(name)) {
			holder.tv_assign_name.setTextColor(ctx.getResources().getColor(
					R.color.blue1));
		} else {
			holder.tv_assign_name.setTextColor(ctx.getResources().getColor(
					R.color.black));
		}

		return converView;
	}

	private class ListHolder {
		@ViewInject(R.id.tv_assign_name)
		TextView tv_assign_name;

	}

	public void refreshCount() {
		this.count += 10;
		this.notifyDataSetChanged();
	}

}
