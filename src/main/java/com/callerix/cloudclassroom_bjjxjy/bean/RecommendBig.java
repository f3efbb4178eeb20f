/*
 * Data holder for one home-page carousel entry: a type with its param, a target url, a phone image
 * and a category name, all read through getters.
 */
package com.callerix.cloudclassroom_bjjxjy.bean;

/** 首页推荐（轮播图） */
public class RecommendBig {

	private int type;
	private String param;
	private String url;
	private String logo2_phone;
	private String category_name;

	public int getType() {
		return type;
	}

	public String getParam() {
		return param;
	}

	public String getUrl() {
		return url;
	}

	public String getLogo2_phone() {
		return logo2_phone;
	}

	public String getCategory_name() {
		return category_name;
	}

}
