/*
 * Builds the home screen from a fixed menu, a recommendation pager and a course-category list.
 * onCreate injects the views, fills the menu from the main_menu string array and wires both click
 * handlers. It then sends two independent POST requests that carry the inherited user_id, and
 * their answers may arrive in either order. Each successful answer is parsed with Gson and
 * installed as an adapter. Failures are ignored, so the matching view keeps no adapter. Category
 * taps depend on categoryList and categoryAdapter, which only the category answer assigns.
 */
package com.callerix.cloudclassroom_bjjxjy.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.callerix.cloudclassroom_bjjxjy.HttpUrls;
import com.callerix.cloudclassroom_bjjxjy.R;
import com.callerix.cloudclassroom_bjjxjy.adapter.CategoryAdapter;
import com.callerix.cloudclassroom_bjjxjy.adapter.ViewPagerAdapter;
import com.callerix.cloudclassroom_bjjxjy.bean.Category;
import com.callerix.cloudclassroom_bjjxjy.bean.RecommendBig;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

public class MainActivity extends BaseActivity {

	@ViewInject(R.id.vp_recommend)
	ViewPager vp_recommend;

	@ViewInject(R.id.lv_category)
	ListView lv_category;

	@ViewInject(R.id.lv_menu)
	ListView lv_menu;

	/**
	 * Assigned only in the category request's success callback. The click handler indexes it by
	 * row position, which lines up because the adapter is built from this same list.
	 */
	private List<Category> categoryList;

	private CategoryAdapter categoryAdapter;

	// 菜单中打开网页的项
	private static final int[] WEB_ITEMS = { R.string.item_zxdt, R.string.item_gszq, R.string.item_tzgg,
			R.string.item_zcwj, R.string.item_xxph, R.string.studyfiles };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		ViewUtils.inject(this);
		// The click handler below relies on this array's order: the web pages come first, then
		// change password, then the remaining row or rows.
		lv_menu.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
				getResources().getStringArray(R.array.main_menu)));
		lv_menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// WEB_ITEMS holds six entries, so positions 0 to 5 open web pages, position 6
				// opens change password, and 7 or higher calls setVersion(1).
				if (position < WEB_ITEMS.length) {
					Intent intent = new Intent(ctx, LocalWebActivity.class);
					// The extra carries the resolved string text, not the resource id.
					intent.putExtra("name", getString(WEB_ITEMS[position]));
					startActivity(intent);
				} else if (position == WEB_ITEMS.length) {
					startActivity(new Intent(ctx, ChangePasswordActivity.class));
				} else {
					setVersion(1);
				}
			}
		});
		lv_category.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Marks the tapped row as selected in the adapter before leaving, so the list
				// shows that category highlighted when the user comes back.
				categoryAdapter.refresh(position);
				Category category = categoryList.get(position);
				Intent intent = new Intent(ctx, CourseListActivity.class);
				// The fixed type 8, the category's id and its name are all read by
				// CourseListActivity, and the name becomes that screen's title.
				intent.putExtra("type", 8);
				intent.putExtra("subject_id", category.getId());
				intent.putExtra("name", category.getName());
				startActivity(intent);
			}
		});
		// Both requests run at the same time; neither waits for the other.
		getRecommend();
		getCategory();
	}

	// 轮播推荐
	private void getRecommend() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", user_id);
		netWorkUtil.getHttp().send(HttpRequest.HttpMethod.POST, HttpUrls.RECOMMEND_URL, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// The whole body must be a JSON array. A null or empty result leaves the
						// pager without an adapter.
						List<RecommendBig> list = new Gson().fromJson(responseInfo.result,
								new TypeToken<List<RecommendBig>>() {
								}.getType());
						if (list != null && list.size() > 0) {
							vp_recommend.setAdapter(new ViewPagerAdapter(ctx, list));
						}
					}

					// A failure shows nothing and leaves the pager empty.
					@Override
					public void onFailure(HttpException error, String msg) {
					}
				});
	}

	// 课程分类
	private void getCategory() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", user_id);
		netWorkUtil.getHttp().send(HttpRequest.HttpMethod.POST, HttpUrls.CATEGORY_URL, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// Each success replaces both the list and the adapter, keeping the click
						// handler's lookups matched to the rows shown.
						categoryList = new Gson().fromJson(responseInfo.result,
								new TypeToken<List<Category>>() {
								}.getType());
						categoryAdapter = new CategoryAdapter(ctx, categoryList);
						lv_category.setAdapter(categoryAdapter);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
					}
				});
	}
}
