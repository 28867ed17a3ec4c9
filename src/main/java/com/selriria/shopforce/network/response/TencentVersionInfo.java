/*
 * Holds a parsed JSON response as a tree of plain beans with no logic beyond field access. The top
 * level carries a success flag, paging values and one ObjBean. ObjBean holds two lists: items,
 * whose entries each wrap a nested AppDetailBean, and appDetails, which holds a second, separate
 * set of detail types with the same field names. Each detail type links to rating info, holding
 * five per-score counts, and to a list of snapshot URL pairs. Gson fills fields by reflection and
 * honours the @SerializedName keys; the setters and getters only store and return references.
 */
package com.selriria.shopforce.network.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Every nested type also implements Serializable, so the whole tree can go through Java
 * serialization; with no serialVersionUID declared, the runtime computes one from the class shape,
 * and adding or removing a field changes it.
 */
public class TencentVersionInfo implements Serializable {

	/**
	 * Fields typed Object take whatever Gson builds for the JSON value: null, a String, a Boolean,
	 * a Double for any number, a list or a map. For example, a payload value of 5 comes back as
	 * the Double 5.0, and toString prints it as 5.0.
	 */
	private Object count;
	private Object msg;
	private ObjBean obj;
	private Object pageContext;
	/**
	 * A primitive boolean keeps its default of false when the key is absent, so callers cannot
	 * tell a missing flag from an explicit false.
	 */
	private boolean success;
	private Object pageSize;
	private Object total;
	public void setCount(Object count) {
		 this.count = count;
	 }
	 public Object getCount() {
		 return count;
	 }

	 public void setMsg(Object msg) {
		 this.msg = msg;
	 }
	 public Object getMsg() {
		 return msg;
	 }

	 public void setObj(ObjBean obj) {
		 this.obj = obj;
	 }
	 public ObjBean getObj() {
		 return obj;
	 }

	 public void setPageContext(Object pageContext) {
		 this.pageContext = pageContext;
	 }
	 public Object getPageContext() {
		 return pageContext;
	 }

	 public void setSuccess(boolean success) {
		 this.success = success;
	 }
	 public boolean isSuccess() {
		 return success;
	 }

	 public void setPageSize(Object pageSize) {
		 this.pageSize = pageSize;
	 }
	 public Object getPageSize() {
		 return pageSize;
	 }

	 public void setTotal(Object total) {
		 this.total = total;
	 }
	 public Object getTotal() {
		 return total;
	 }

	/**
	 * Concatenation calls String.valueOf on each field, so null fields print as "null" and nothing
	 * throws. ObjBean has no toString of its own, so obj prints as its class name and hash rather
	 * than its contents.
	 */
	@Override
	public String toString() {
		return "TencentVersionInfo{" +
				"total=" + total +
				", count=" + count +
				", obj=" + obj +
				", pageContext=" + pageContext +
				", success=" + success +
				", pageSize=" + pageSize +
				", msg=" + msg +
				'}';
	}

	/**
	 * Sits as the obj value of the envelope. Paging markers, a return code and two independent
	 * lists live here, and nothing in the class ties items to appDetails by index or package name.
	 */
	public static class ObjBean implements Serializable {

		private String pageNumberStack;
		/**
		 * hasNext is an int, so the JSON must carry a number here. A non-integer or out-of-range
		 * value makes Gson fail the whole parse rather than this one field.
		 */
		private int hasNext;
		private int searchId;
		private int correctIndex;
		/**
		 * Like the envelope's Object fields, this keeps the raw Gson shape, a list or map, with no
		 * typed access; casting it needs a check on the runtime type first.
		 */
		private Object correctList;
		private int ret;
		/**
		 * A null list here means the key was absent or null in the JSON; an empty array gives an
		 * empty list. Callers should tell these two cases apart before iterating.
		 */
		private List<ItemsBean> items;
		/**
		 * The element type is AppDetailsBean, which is a different class from
		 * ItemsBean.AppDetailBean even though both have the same field names. Values from this
		 * list cannot be assigned to the nested type.
		 */
		private List<AppDetailsBean> appDetails;
		public void setPageNumberStack(String pageNumberStack) {
			 this.pageNumberStack = pageNumberStack;
		 }
		 public String getPageNumberStack() {
			 return pageNumberStack;
		 }

		 public void setHasNext(int hasNext) {
			 this.hasNext = hasNext;
		 }
		 public int getHasNext() {
			 return hasNext;
		 }

		 public void setSearchId(int searchId) {
			 this.searchId = searchId;
		 }
		 public int getSearchId() {
			 return searchId;
		 }

		 public void setCorrectIndex(int correctIndex) {
			 this.correctIndex = correctIndex;
		 }
		 public int getCorrectIndex() {
			 return correctIndex;
		 }

		 public void setCorrectList(Object correctList) {
			 this.correctList = correctList;
		 }
		 public Object getCorrectList() {
			 return correctList;
		 }

		 public void setRet(int ret) {
			 this.ret = ret;
		 }
		 public int getRet() {
			 return ret;
		 }

		 public void setItems(List<ItemsBean> items) {
			 this.items = items;
		 }
		 /**
		  * Returns the stored list itself, not a copy, so adding to or removing from the result
		  * changes this bean. The same holds for every list getter in the file.
		  */
		 public List<ItemsBean> getItems() {
			 return items;
		 }

		 public void setAppDetails(List<AppDetailsBean> appDetails) {
			 this.appDetails = appDetails;
		 }
		 public List<AppDetailsBean> getAppDetails() {
			 return appDetails;
		 }

		/**
		 * One entry of the items list: display strings, a type code and one nested detail object.
		 * Its own pkgName is stored separately from appDetail.pkgName, and no code keeps the two
		 * equal.
		 */
		public static class ItemsBean implements Serializable {

			private String bottomDesc;
			private String pkgName;
			private String topDesc;
			private String downloadRateDesc;
			/**
			 * Both Object fields keep the raw parsed form, such as an ArrayList or a map, or null
			 * when the key is missing.
			 */
			private Object pkgNameList;
			private Object appList;
			private AppDetailBean appDetail;
			/**
			 * type stays 0 when the key is absent, so 0 cannot serve as a marker meaning "not
			 * sent".
			 */
			private int type;
			public void setBottomDesc(String bottomDesc) {
				 this.bottomDesc = bottomDesc;
			 }
			 public String getBottomDesc() {
				 return bottomDesc;
			 }

			 public void setPkgName(String pkgName) {
				 this.pkgName = pkgName;
			 }
			 public String getPkgName() {
				 return pkgName;
			 }

			 public void setTopDesc(String topDesc) {
				 this.topDesc = topDesc;
			 }
			 public String getTopDesc() {
				 return topDesc;
			 }

			 public void setDownloadRateDesc(String downloadRateDesc) {
				 this.downloadRateDesc = downloadRateDesc;
			 }
			 public String getDownloadRateDesc() {
				 return downloadRateDesc;
			 }

			 public void setPkgNameList(Object pkgNameList) {
				 this.pkgNameList = pkgNameList;
			 }
			 public Object getPkgNameList() {
				 return pkgNameList;
			 }

			 public void setAppList(Object appList) {
				 this.appList = appList;
			 }
			 public Object getAppList() {
				 return appList;
			 }

			 public void setAppDetail(AppDetailBean appDetail) {
				 this.appDetail = appDetail;
			 }
			 public AppDetailBean getAppDetail() {
				 return appDetail;
			 }

			 public void setType(int type) {
				 this.type = type;
			 }
			 public int getType() {
				 return type;
			 }

			/**
			 * Nested inside ItemsBean and mirrored field for field by AppDetailsBean further down.
			 * An edit to the fields or types here has to be repeated there if both lists must
			 * parse the same way.
			 */
			public static class AppDetailBean implements Serializable {

				private List<String> images;
				private String apkUrl;
				private Object appTags;
				private String appName;
				private String description;
				private String categoryName;
				private int categoryId;
				private String iconUrl;
				private String pkgName;
				private int authorId;
				private int appDownCount;
				private String versionName;
				private String authorName;
				private String newFeature;
				private String apkMd5;
				/**
				 * fileSize is an int, so any size above 2,147,483,647 cannot bind and fails the
				 * parse. Widening it means changing both this class and AppDetailsBean.
				 */
				private int fileSize;
				/**
				 * Stored as a long, so values past the int range, such as 1,600,000,000,000, fit
				 * here without overflow.
				 */
				private long apkPublishTime;
				private int versionCode;
				private int appId;
				private AppRatingInfoBean appRatingInfo;
				private String editorIntro;
				/**
				 * This averageRating is separate from appRatingInfo.averageRating. Gson fills each
				 * from its own key, and neither setter updates the other.
				 */
				private double averageRating;
				private int flag;
				/**
				 * Each element holds two URL strings; a JSON array with no entries gives an empty
				 * list, while an absent key leaves null.
				 */
				private List<SnapshotsUrlBean> snapshotsUrl;
				public void setImages(List<String> images) {
					 this.images = images;
				 }
				 public List<String> getImages() {
					 return images;
				 }

				 public void setApkUrl(String apkUrl) {
					 this.apkUrl = apkUrl;
				 }
				 public String getApkUrl() {
					 return apkUrl;
				 }

				 public void setAppTags(Object appTags) {
					 this.appTags = appTags;
				 }
				 public Object getAppTags() {
					 return appTags;
				 }

				 public void setAppName(String appName) {
					 this.appName = appName;
				 }
				 public String getAppName() {
					 return appName;
				 }

				 public void setDescription(String description) {
					 this.description = description;
				 }
				 public String getDescription() {
					 return description;
				 }

				 public void setCategoryName(String categoryName) {
					 this.categoryName = categoryName;
				 }
				 public String getCategoryName() {
					 return categoryName;
				 }

				 public void setCategoryId(int categoryId) {
					 this.categoryId = categoryId;
				 }
				 public int getCategoryId() {
					 return categoryId;
				 }

				 public void setIconUrl(String iconUrl) {
					 this.iconUrl = iconUrl;
				 }
				 public String getIconUrl() {
					 return iconUrl;
				 }

				 public void setPkgName(String pkgName) {
					 this.pkgName = pkgName;
				 }
				 public String getPkgName() {
					 return pkgName;
				 }

				 public void setAuthorId(int authorId) {
					 this.authorId = authorId;
				 }
				 public int getAuthorId() {
					 return authorId;
				 }

				 public void setAppDownCount(int appDownCount) {
					 this.appDownCount = appDownCount;
				 }
				 public int getAppDownCount() {
					 return appDownCount;
				 }

				 public void setVersionName(String versionName) {
					 this.versionName = versionName;
				 }
				 public String getVersionName() {
					 return versionName;
				 }

				 public void setAuthorName(String authorName) {
					 this.authorName = authorName;
				 }
				 public String getAuthorName() {
					 return authorName;
				 }

				 public void setNewFeature(String newFeature) {
					 this.newFeature = newFeature;
				 }
				 public String getNewFeature() {
					 return newFeature;
				 }

				 public void setApkMd5(String apkMd5) {
					 this.apkMd5 = apkMd5;
				 }
				 public String getApkMd5() {
					 return apkMd5;
				 }

				 public void setFileSize(int fileSize) {
					 this.fileSize = fileSize;
				 }
				 public int getFileSize() {
					 return fileSize;
				 }

				 public void setApkPublishTime(long apkPublishTime) {
					 this.apkPublishTime = apkPublishTime;
				 }
				 public long getApkPublishTime() {
					 return apkPublishTime;
				 }

				 public void setVersionCode(int versionCode) {
					 this.versionCode = versionCode;
				 }
				 public int getVersionCode() {
					 return versionCode;
				 }

				 public void setAppId(int appId) {
					 this.appId = appId;
				 }
				 public int getAppId() {
					 return appId;
				 }

				 public void setAppRatingInfo(AppRatingInfoBean appRatingInfo) {
					 this.appRatingInfo = appRatingInfo;
				 }
				 public AppRatingInfoBean getAppRatingInfo() {
					 return appRatingInfo;
				 }

				 public void setEditorIntro(String editorIntro) {
					 this.editorIntro = editorIntro;
				 }
				 public String getEditorIntro() {
					 return editorIntro;
				 }

				 public void setAverageRating(double averageRating) {
					 this.averageRating = averageRating;
				 }
				 public double getAverageRating() {
					 return averageRating;
				 }

				 public void setFlag(int flag) {
					 this.flag = flag;
				 }
				 public int getFlag() {
					 return flag;
				 }

				 public void setSnapshotsUrl(List<SnapshotsUrlBean> snapshotsUrl) {
					 this.snapshotsUrl = snapshotsUrl;
				 }
				 public List<SnapshotsUrlBean> getSnapshotsUrl() {
					 return snapshotsUrl;
				 }

				/**
				 * ratingCount and the five distribution counts are read independently, and nothing
				 * checks that the counts add up to ratingCount.
				 */
				public static class AppRatingInfoBean implements Serializable {

					private RatingDistributionBean ratingDistribution;
					private int ratingCount;
					private double averageRating;
					public void setRatingDistribution(RatingDistributionBean ratingDistribution) {
						 this.ratingDistribution = ratingDistribution;
					 }
					 public RatingDistributionBean getRatingDistribution() {
						 return ratingDistribution;
					 }

					 public void setRatingCount(int ratingCount) {
						 this.ratingCount = ratingCount;
					 }
					 public int getRatingCount() {
						 return ratingCount;
					 }

					 public void setAverageRating(double averageRating) {
						 this.averageRating = averageRating;
					 }
					 public double getAverageRating() {
						 return averageRating;
					 }

					public static class RatingDistributionBean implements Serializable {

						/**
						 * Renaming a field is safe as long as the annotation value stays; changing
						 * the annotation string changes which JSON key binds here.
						 */
						@SerializedName("1")
						private int _$1;
						@SerializedName("2")
						private int _$2;
						@SerializedName("3")
						private int _$3;
						@SerializedName("4")
						private int _$4;
						@SerializedName("5")
						private int _$5;
						/**
						 * Accessor names copy the field names as they stand, so callers use set_$1
						 * and get_$1 rather than a numbered index.
						 */
						public void set_$1(int _$1) {
							 this._$1 = _$1;
						 }
						 public int get_$1() {
							 return _$1;
						 }

						 public void set_$2(int _$2) {
							 this._$2 = _$2;
						 }
						 public int get_$2() {
							 return _$2;
						 }

						 public void set_$3(int _$3) {
							 this._$3 = _$3;
						 }
						 public int get_$3() {
							 return _$3;
						 }

						 public void set_$4(int _$4) {
							 this._$4 = _$4;
						 }
						 public int get_$4() {
							 return _$4;
						 }

						 public void set_$5(int _$5) {
							 this._$5 = _$5;
						 }
						 public int get_$5() {
							 return _$5;
						 }

					}

				}

				/**
				 * Holds two independent URL strings; either can be null when its key is missing.
				 * It has the same shape as SnapshotsUrlBeanX but is a separate type.
				 */
				public static class SnapshotsUrlBean implements Serializable {

					private String size480Url;
					private String size550Url;
					public void setSize480Url(String size480Url) {
						 this.size480Url = size480Url;
					 }
					 public String getSize480Url() {
						 return size480Url;
					 }

					 public void setSize550Url(String size550Url) {
						 this.size550Url = size550Url;
					 }
					 public String getSize550Url() {
						 return size550Url;
					 }

				}

			}

		}

		/**
		 * Element type of ObjBean.appDetails. It has the same fields as ItemsBean.AppDetailBean,
		 * declared in a different order, which does not affect Gson binding. Its nested types
		 * carry an X suffix so that their simple names differ from the AppDetailBean nested types.
		 */
		public static class AppDetailsBean implements Serializable {

			private List<SnapshotsUrlBeanX> snapshotsUrl;
			private List<String> images;
			private String apkUrl;
			private Object appTags;
			private String appName;
			private String description;
			private String categoryName;
			private int categoryId;
			private String iconUrl;
			private String pkgName;
			private int authorId;
			private int appDownCount;
			private String versionName;
			private String authorName;
			private String newFeature;
			private String apkMd5;
			private int fileSize;
			private long apkPublishTime;
			private int versionCode;
			private int appId;
			/**
			 * Points to AppRatingInfoBeanX, not AppRatingInfoBean, so rating objects from the two
			 * lists are not interchangeable without copying field by field.
			 */
			private AppRatingInfoBeanX appRatingInfo;
			private String editorIntro;
			/**
			 * Filled from this object's own averageRating key. It is independent of
			 * appRatingInfo.getAverageRating(), and the two can differ.
			 */
			private double averageRating;
			private int flag;
			public void setSnapshotsUrl(List<SnapshotsUrlBeanX> snapshotsUrl) {
				 this.snapshotsUrl = snapshotsUrl;
			 }
			 public List<SnapshotsUrlBeanX> getSnapshotsUrl() {
				 return snapshotsUrl;
			 }

			 public void setImages(List<String> images) {
				 this.images = images;
			 }
			 public List<String> getImages() {
				 return images;
			 }

			 public void setApkUrl(String apkUrl) {
				 this.apkUrl = apkUrl;
			 }
			 public String getApkUrl() {
				 return apkUrl;
			 }

			 public void setAppTags(Object appTags) {
				 this.appTags = appTags;
			 }
			 public Object getAppTags() {
				 return appTags;
			 }

			 public void setAppName(String appName) {
				 this.appName = appName;
			 }
			 public String getAppName() {
				 return appName;
			 }

			 public void setDescription(String description) {
				 this.description = description;
			 }
			 public String getDescription() {
				 return description;
			 }

			 public void setCategoryName(String categoryName) {
				 this.categoryName = categoryName;
			 }
			 public String getCategoryName() {
				 return categoryName;
			 }

			 public void setCategoryId(int categoryId) {
				 this.categoryId = categoryId;
			 }
			 public int getCategoryId() {
				 return categoryId;
			 }

			 public void setIconUrl(String iconUrl) {
				 this.iconUrl = iconUrl;
			 }
			 public String getIconUrl() {
				 return iconUrl;
			 }

			 public void setPkgName(String pkgName) {
				 this.pkgName = pkgName;
			 }
			 public String getPkgName() {
				 return pkgName;
			 }

			 public void setAuthorId(int authorId) {
				 this.authorId = authorId;
			 }
			 public int getAuthorId() {
				 return authorId;
			 }

			 public void setAppDownCount(int appDownCount) {
				 this.appDownCount = appDownCount;
			 }
			 public int getAppDownCount() {
				 return appDownCount;
			 }

			 public void setVersionName(String versionName) {
				 this.versionName = versionName;
			 }
			 public String getVersionName() {
				 return versionName;
			 }

			 public void setAuthorName(String authorName) {
				 this.authorName = authorName;
			 }
			 public String getAuthorName() {
				 return authorName;
			 }

			 public void setNewFeature(String newFeature) {
				 this.newFeature = newFeature;
			 }
			 public String getNewFeature() {
				 return newFeature;
			 }

			 public void setApkMd5(String apkMd5) {
				 this.apkMd5 = apkMd5;
			 }
			 public String getApkMd5() {
				 return apkMd5;
			 }

			 public void setFileSize(int fileSize) {
				 this.fileSize = fileSize;
			 }
			 public int getFileSize() {
				 return fileSize;
			 }

			 public void setApkPublishTime(long apkPublishTime) {
				 this.apkPublishTime = apkPublishTime;
			 }
			 public long getApkPublishTime() {
				 return apkPublishTime;
			 }

			 public void setVersionCode(int versionCode) {
				 this.versionCode = versionCode;
			 }
			 public int getVersionCode() {
				 return versionCode;
			 }

			 public void setAppId(int appId) {
				 this.appId = appId;
			 }
			 public int getAppId() {
				 return appId;
			 }

			 public void setAppRatingInfo(AppRatingInfoBeanX appRatingInfo) {
				 this.appRatingInfo = appRatingInfo;
			 }
			 public AppRatingInfoBeanX getAppRatingInfo() {
				 return appRatingInfo;
			 }

			 public void setEditorIntro(String editorIntro) {
				 this.editorIntro = editorIntro;
			 }
			 public String getEditorIntro() {
				 return editorIntro;
			 }

			 public void setAverageRating(double averageRating) {
				 this.averageRating = averageRating;
			 }
			 public double getAverageRating() {
				 return averageRating;
			 }

			 public void setFlag(int flag) {
				 this.flag = flag;
			 }
			 public int getFlag() {
				 return flag;
			 }


			/**
			 * Same layout as AppRatingInfoBean. ratingCount defaults to 0 and ratingDistribution
			 * stays null when their keys are absent, so a null check is needed before reading the
			 * distribution.
			 */
			public static class AppRatingInfoBeanX implements Serializable {

				private RatingDistributionBeanX ratingDistribution;
				private int ratingCount;
				private double averageRating;
				public void setRatingDistribution(RatingDistributionBeanX ratingDistribution) {
					 this.ratingDistribution = ratingDistribution;
				 }
				 public RatingDistributionBeanX getRatingDistribution() {
					 return ratingDistribution;
				 }

				 public void setRatingCount(int ratingCount) {
					 this.ratingCount = ratingCount;
				 }
				 public int getRatingCount() {
					 return ratingCount;
				 }

				 public void setAverageRating(double averageRating) {
					 this.averageRating = averageRating;
				 }
				 public double getAverageRating() {
					 return averageRating;
				 }

				/**
				 * Binds keys "1" through "5" exactly as RatingDistributionBean does; a fractional
				 * or string count under any of these keys makes Gson reject the response.
				 */
				public static class RatingDistributionBeanX implements Serializable {

					/**
					 * The key in the annotation decides the binding, not the field name. Keeping
					 * these five in step with the other distribution class keeps both lists
					 * parsing alike.
					 */
					@SerializedName("1")
					private int _$1;
					@SerializedName("2")
					private int _$2;
					@SerializedName("3")
					private int _$3;
					@SerializedName("4")
					private int _$4;
					@SerializedName("5")
					private int _$5;
					public void set_$1(int _$1) {
						 this._$1 = _$1;
					 }
					 public int get_$1() {
						 return _$1;
					 }

					 public void set_$2(int _$2) {
						 this._$2 = _$2;
					 }
					 public int get_$2() {
						 return _$2;
					 }

					 public void set_$3(int _$3) {
						 this._$3 = _$3;
					 }
					 public int get_$3() {
						 return _$3;
					 }

					 public void set_$4(int _$4) {
						 this._$4 = _$4;
					 }
					 public int get_$4() {
						 return _$4;
					 }

					 public void set_$5(int _$5) {
						 this._$5 = _$5;
					 }
					 public int get_$5() {
						 return _$5;
					 }

				}

			}

			/**
			 * Mirrors SnapshotsUrlBean for the appDetails list. Each list element gives two
			 * nullable URL strings that are stored and returned unchanged.
			 */
			public static class SnapshotsUrlBeanX implements Serializable {

				private String size480Url;
				private String size550Url;
				public void setSize480Url(String size480Url) {
					 this.size480Url = size480Url;
				 }
				 public String getSize480Url() {
					 return size480Url;
				 }

				 public void setSize550Url(String size550Url) {
					 this.size550Url = size550Url;
				 }
				 public String getSize550Url() {
					 return size550Url;
				 }

			}

		}

	}
}
