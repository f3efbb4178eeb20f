/*
 * Collects every server address the app calls as string constants, so request code names an
 * endpoint instead of building paths itself. Most endpoints are the HTTP base followed by a
 * "/device/...do" path. The mobile portal pages add ".action" paths to HTTP_GW. A few are
 * standalone full addresses. Constants ending in "?name=" or "=" are prefixes: the caller appends
 * the query value (a file name, a category id or an info id) to get a complete address.
 */
package com.callerix.cloudclassroom_bjjxjy;

/**
 * Every field is a public static final String made from literals or from concatenations of other
 * such constants, so Java treats each one as a compile-time constant and copies its text into
 * every class that reads it. After a value changes here, each class that uses it must be
 * recompiled, or it keeps the old text.
 */
public class HttpUrls {
	/**
	 * Base for the "/device" endpoints below. Each derived constant is this value plus a path that
	 * starts with "/", so the base must not end in a slash or the joined addresses would contain a
	 * double slash. For example, LOGIN_URL becomes this base followed by "/device/login.do".
	 */
	public static final String HTTP = "http://portal.example/tm";
	/**
	 * Written out in full rather than built from HTTP, so changing HTTP does not move this
	 * address. Its trailing slash means callers append a relative name directly after it.
	 */
	public static final String HTTPCOURSE = "http://portal.example/tm/course/";
	/**
	 * Root of the gateway site. Only the three mobile portal constants use it, each adding a
	 * "/portal/..." path. It is kept separate from HTTP, which carries an extra path segment.
	 */
	public static final String HTTP_GW = "http://portal.example";

	/**
	 * Full address of the installable package, also written out on its own, so it does not follow
	 * changes to HTTP or HTTPCOURSE.
	 */
	public static final String UPDATE_URL = "http://portal.example/tm/app/CloudClassRoom.apk";
	// 版本检测
	public static final String VERSION_CHECK_URL = HTTP + "/device/version_check.do";
	// 时间同步
	public static final String DATETIME_URL = HTTP + "/device/datetime.do";
	
	// 登录
	public static final String LOGIN_URL = HTTP + "/device/login.do";
	// PDF地址
	public static final String URL_PDF = HTTP + "/device/pdf.do?name=";
	// 重置密码
	public static final String RESET_PASSWORD_URL = HTTP + "/device/reset_password.do";
	// 上传文件
	public static final String UPLOAD_AVATAR_URL = HTTP + "/device/upload_avatar.do";
	// 版权
	public static final String INFO_URL = HTTP + "/device/info!pop.do";
	// 类别
	public static final String CATEGORY_URL = HTTP + "/device/category.do";
	// 课程
	public static final String COURSE_URL = HTTP + "/device/course.do";
	// 学习总数据
	public static final String USER_RECORD_URL = HTTP + "/device/user_record.do";
	// 最新课程
	public static final String MICRO_URL = HTTP + "/device/subject!microcourse.do";
	// 热门资源
	public static final String RECOMMEND_URL = HTTP + "/device/recommend.do";
	// 军训专区
	public static final String CHANNEL_URL = HTTP + "/device/channel.do";
	// 讲师
	public static final String TEACHER_URL = HTTP + "/device/teacher!course.do";
	// 讲师更多
	public static final String TEACHER_MORE_URL = HTTP + "/device/teacher.do";
	// 专业
	public static final String SUBJECT_URL = HTTP + "/device/subject.do";
	// 专业列表
	public static final String COURSE_LIST_URL = HTTP + "/device/course!list.do";
	// 当前类别下的所有类型
	public static final String RECOMMEND_SUBJECT_URL = HTTP + "/device/recommend!subject.do";
	// 当前视频下所有类型
	public static final String COURSE_CHANNEL_URL = HTTP + "/device/channel!course.do";
	// 搜索
	public static final String SEARCH_URL = HTTP + "/device/search.do";
	// 学习进度同步
	public static final String STUDY_SYNC_URL = HTTP + "/device/study_sync.do";
	// 评价
	public static final String EVALUATION_URL = HTTP + "/device/evaluation.do";
	// 讨论区的所有信息
	public static final String DISCUSSION_LIST_URL = HTTP + "/device/discuss!list.do";
	// 获得一级评论
	public static final String COMMENT_LIST_URL = HTTP + "/device/comment!list.do";
	// 发表评论
	public static final String COMMENT_SEND_URL = HTTP + "/device/comment!send.do";
	// 课程点赞
	public static final String Click_Like_URL = HTTP + "/device/click_like.do";
	// 同步数据
	public static final String SYNC_DATA_URL = HTTP + "/device/course!syncData.do";
	// 用户状态
	public static final String USER_STATUS_URL = HTTP + "/device/user_status.do";
	// 课程分类
	public static final String COURSE_TYPE_URL = HTTP + "/device/course!type.do";
	// 考试任务类型
	public static final String EXAM_URL = HTTP + "/device/exam_user!classExam.do";
	// 开始考试
	public static final String COURSE_EXAM_URL = HTTP + "/device/course_exam!start.do";
	// 分班
	public static final String COURSE_ASSIGN_URL = HTTP + "/device/course!assign.do";
	// 检测用户加群组情况
	public static final String GROUP_USER_URL = HTTP + "/device/group!user.do";
	// 群组列表
	public static final String GROUP_URL = HTTP + "/device/group!list.do";
	// 群组加入
	public static final String JOIN_URL = HTTP + "/device/group!join.do";
	// 退出
	public static final String QUIT_URL = HTTP + "/device/group!quit.do";
	// 聊天列表
	public static final String CHAT_URL = HTTP + "/device/chat.do";
	// 聊天提交
	public static final String CHAT_SUBMIT_URL = HTTP + "/device/chat!submit.do";
	// 发送通知去服务器
	public static final String SEND_NOTICE_URL = HTTP + "/device/notice!send.do";
	// 通知注册
	public static final String NOTICE_REGISTER_URL = HTTP + "/device/notice!register.do";
	// 通知
	public static final String NOTICE_URL = HTTP + "/device/notice.do";
	// 用户加入班级
	public static final String STUDY_CLASS_APPLY = HTTP + "/device/clazz!sign.do";
	// 是否同学
	public static final String USER_CLASS = HTTP + "/device/user_class.do";
	// 用户课程
	public static final String USER_COURSE_URL = HTTP + "/device/user_course.do";
	// 我的课程
	public static final String ALL_USER_COURSE_URL = HTTP + "/device/user_course!all.do";
	// 根据课程获取讲义
	public static final String COURSE_NOTE_URL = HTTP + "/device/course_note.do";
	// 讲义保存
	public static final String COURSE_NOTE_SAVE_URL = HTTP + "/device/course_note!save.do";
	// 开放时间
	public static final String COURSE_YEAR_URL = HTTP + "/device/course!year.do";
	// 我加入的班级
	public static final String CLASS = HTTP + "/device/clazz.do";
	// 班级成员
	public static final String CLASS_USER_URL = HTTP + "/device/clazz!user.do";
	// 我的老师
	public static final String MANAGER_CLASS = HTTP + "/device/teacher_class.do";
	// 修改密码
	public static final String CHANGE_PASSWORD_URL = HTTP + "/device/change_password.do";
	// 教学列表
	public static final String TEACHING_COURSE_URL = HTTP + "/device/clazz!schedule.do";
	// 课程资料
	public static final String RESOURCE_URL = HTTP + "/device/resource.do";
	// 普通考试列表
	public static final String TEST_URL = HTTP + "/device/exam_user!getExamList.do";
	// 获取异常
	public static final String GET_EXCEPTION_URL = HTTP + "/device/exception!list.do";
	// 上传异常
	public static final String CATCH_EXCEPTION_URL = HTTP + "/device/exception!push.do";
	// 同学圈发帖子
	public static final String Post_URL = HTTP + "/device/discuss!post.do";
	// 同学圈主题贴
	public static final String Thread_URL = HTTP + "/device/discuss!thread.do";
	// 同学圈回复帖子
	public static final String Reply_URL = HTTP + "/device/discuss!reply.do";
	// 同学圈点赞
	public static final String ZAN_URL = HTTP + "/device/photo!zan.do";
	// 同学圈删除图片
	public static final String PHOTO_DELETE_URL = HTTP + "/device/photo!delete.do";
	// 同学圈上传图片
	public static final String PHOTO_UPLOAD_URL = HTTP + "/device/photo!upload.do";
	// 同学圈图片列表
	public static final String PHOTO_URL = HTTP + "/device/photo.do";
	// 同学圈图片点赞量
	public static final String PHOTO_ZANCOUNT_URL = HTTP + "/device/photo!zancount.do";
	// 移动专区
	public static final String MOBILEORDERURL = HTTP_GW + "/portal/index!mobileOrder.action";
	// 移动二级界面
	public static final String URL_SYWEB = HTTP_GW + "/portal/info!mobileInfoList.action?info.category_id=";
	// 移动三级界面
	public static final String MOBILEDETAIL_INFO_URL = HTTP_GW + "/portal/info!mobileDetail.action?info.id=";
	// 频道热门推荐
	public static final String channel_hot_url = HTTP + "/device/channel!hot.do";
	// 频道最新课程
	public static final String channel_newCourse_url = HTTP + "/device/channel!newCourse.do";

	// 关于本站
	public static final String URL_GYWM = "http://help.example/ipad_install/jiangxi/aboutus.html";
	// 帮助中心
	public static final String URL_BZZX = "http://help.example/ipad_install/jiangxi/index.html";
}
