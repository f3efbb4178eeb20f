/*
 * Lists Category names and marks at most one row, the one whose index is held in cur_pos, with
 * blue text and a checked border; all other rows get black text and a plain border. refresh moves
 * the mark and refreshList swaps the data, and both ask the list to rebind so the change shows.
 */
package com.callerix.cloudclassroom_bjjxjy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.callerix.cloudclassroom_bjjxjy.R;
import com.callerix.cloudclassroom_bjjxjy.bean.Category;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

public class CategoryAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater mInflater;

	private List<Category> list;

	public CategoryAdapter(Context context, List<Category> mListItems) {
		this.context = context;
		this.list = mListItems;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Index of the marked row; it starts at 0, so the first category is marked before any call to
	 * refresh.
	 */
	private int cur_pos = 0;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		CategoryHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_category, null);
			holder = new CategoryHolder();
			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (CategoryHolder) convertView.getTag();
		}

		holder.tv_name.setText(list.get(position).getName());
		// Both branches reset colour and border because a recycled view may still show another
		// row's mark; for example, after refresh(2) only position 2 takes the blue, checked look.
		if (cur_pos == position) {
			holder.tv_name.setTextColor(context.getResources().getColor(
					R.color.blue));
			holder.tv_name.setBackgroundResource(R.drawable.border_checked);
		} else {
			holder.tv_name.setTextColor(context.getResources().getColor(
					R.color.black));
			holder.tv_name.setBackgroundResource(R.drawable.border);
		}

		return convertView;
	}

	/**
	 * A position outside 0 to size-1 leaves no row marked.
	 */
	public void refresh(int position) {
		this.cur_pos = position;
		this.notifyDataSetChanged();
	}

	/**
	 * cur_pos is kept, so the same index stays marked in the new list.
	 */
	public void refreshList(List<Category> mListItems) {
		this.list = mListItems;
		this.notifyDataSetChanged();
	}

	private class CategoryHolder {

		@ViewInject(R.id.category_tv)
		TextView tv_name;

	}

}
