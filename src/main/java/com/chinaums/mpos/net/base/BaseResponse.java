/*
 * Base for server responses. A subclass is built from JSON by a shared Gson and keeps the raw
 * text, which is also the only data that travels through a Parcel. Writing stores the concrete
 * class name and then the raw JSON; reading looks up that class and parses the JSON again, so
 * changes made to fields after parsing are not carried across.
 */
package com.chinaums.mpos.net.base;

import android.os.Parcel;
import android.os.Parcelable;

import com.chinaums.mpos.MposLog;
import com.google.gson.Gson;

public abstract class BaseResponse implements Parcelable {
	private static Gson gson = new Gson();

	public abstract boolean hasError();

	public abstract String getErrorMsg();

	public abstract String getErrorCode();

	/**
	 * Raw JSON this object came from. It is transient, so Gson neither fills it when parsing nor
	 * writes it out.
	 */
	public transient String _rawJson;

	/**
	 * 根据json转成对象
	 */
	public static <T extends BaseResponse> T fromJsonString(String json, Class<T> clz) {
		T result = gson.fromJson(json, clz);
		result._rawJson = json;
		return result;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	public static final Parcelable.Creator<BaseResponse> CREATOR = new Parcelable.Creator<BaseResponse>() {
		@Override
		public BaseResponse createFromParcel(Parcel in) {
			String respClz = in.readString(), raw = in.readString();
			Class<? extends BaseResponse> clz = null;
			try {
				clz = (Class<? extends BaseResponse>) Class.forName(respClz);
			} catch (ClassNotFoundException e) {
				MposLog.info("反序列化出错：", e);
				return null;
			}
			return fromJsonString(raw, clz);
		}

		@Override
		public BaseResponse[] newArray(int size) {
			return new BaseResponse[size];
		}
	};

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(getClass().getName());
		dest.writeString(_rawJson);
	}
}
