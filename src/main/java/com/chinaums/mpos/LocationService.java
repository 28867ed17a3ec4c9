/*
 * Supplies the device position from two sources: the location SDK client, whose callbacks land in
 * a LocationReceiver, and the Android LocationManager, whose listener keeps formatted latitude,
 * longitude and altitude strings. onCreate starts both and must run before any getter. Getters
 * prefer the SDK fix when its latitude is at least 0.001 away from zero, else fall back to the
 * system values. getLocationInfo joins them into one comma-separated string tagged with the
 * coordinate system used.
 */
package com.chinaums.mpos;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import java.text.DecimalFormat;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class LocationService implements Lifecycle {
	private LocationClient locationClient = null;
	private LocationReceiver receiver = new LocationReceiver();

	private static LocationService instance;

	private String latitude;
	private String longitude;
	private String altitude;
	private LocationManager locationManager;
	private Context context;

	private LocationService() {
	}

	public synchronized static LocationService getInstance() {
		if (instance == null) {
			instance = new LocationService();
		}
		return instance;
	}

	/**
	 * E.g. an SDK longitude of 121.4737 gives "121.473700"; a missing system value (null) or one
	 * whose text equals the formatting of 1 gives "".
	 */
	public static String getLongitude() {
		String longitude = "";

		if (instance.hasValidLocation()) {
			longitude = instance.formatter.format(instance.receiver.getLocation().getLongitude());
		} else {
			longitude = instance.longitude;
		}

		return StringUtils.isEmpty(longitude) || instance.formatter.format(1).equals(longitude) ? "" : longitude;
	}

	public static String getLatitude() {
		String latitude = "";

		if (instance.hasValidLocation()) {
			latitude = instance.formatter.format(instance.receiver.getLocation().getLatitude());
		} else {
			latitude = instance.latitude;
		}

		return StringUtils.isEmpty(latitude) || instance.formatter.format(1).equals(latitude) ? "" : latitude;
	}

	public static String getAltitude() {
		String altitude = "";

		if (instance.hasValidLocation()) {
			altitude = instance.formatter.format(instance.receiver.getLocation().getAltitude());
		} else {
			altitude = instance.altitude;
		}

		// Altitude has no check against the formatting of 1, so a zero altitude comes back as
		// "0.000000".
		return StringUtils.isEmpty(altitude) || StringUtils.isBlank(altitude) ? "" : altitude;
	}

	public static String getAddress() {
		return instance.receiver.getLocation().getAddrStr();
	}

	private boolean hasValidLocation() {
		// A latitude within 0.001 of zero counts as no SDK fix, and the system values are used
		// instead.
		return !(Math.abs(instance.receiver.getLocation().getLatitude()) < 0.001);
	}

	@Override
	public void onCreate(Context context) {
		this.context = context;

		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(false); // 设置不打开GPS
		option.setCoorType("bd09ll"); // 返回的定位结果是百度经纬度
		option.setProdName("mpos");
		// Periodic request every 300000 ms, i.e. five minutes.
		option.setScanSpan(1000 * 60 * 5); // 设置定时定位的时间间隔。单位毫秒
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		option.setIsNeedAddress(true); // 是否需要地址信息

		locationClient = new LocationClient(context, option);
		locationClient.registerLocationListener(receiver);
		locationClient.start();

		// Requests a fix right after start, in addition to the periodic scan.
		locationClient.requestLocation();

		// 开始系统定位
		startGpsUpdates();
	}

	@Override
	public void onDestroy() {
		locationManager.removeUpdates(gpsListener);
	}

	/**
	 * E.g. "121.473700,31.230400,12.000000,bd09ll" when the SDK fix is valid; with only system
	 * values the tag is wgs84, and the result is "" if either coordinate is blank.
	 */
	public static String getLocationInfo() {
		if (instance.hasValidLocation()) {
			return new StringBuilder().append(getLongitude()).append(",").append(getLatitude()).append(",")
					.append(getAltitude()).append(",bd09ll").toString();
		} else if (StringUtils.isBlank(getLongitude()) || StringUtils.isBlank(getLatitude())) {
			return "";
		} else {
			return new StringBuilder().append(getLongitude()).append(",").append(getLatitude()).append(",")
					.append(getAltitude()).append(",wgs84").toString();
		}
	}

	/**
	 *  主动刷新一次定位
	 *  1.  监听百度地图信息并获取信息
	 *  2.  设置为百度地图回调信息
	 *  3.  请求定位
	 * @param locationListener
	 */
	public void refreshLocation(LocationReceiver locationListener) {
		//监听自己的百度地图信息返回
		setReceiver(locationListener);
		locationClient.requestLocation();
	}

	/**
	 *  设置locationReceiver
	 * @param locationListener
	 */
	public void setReceiver(LocationReceiver locationListener){
		// Unregisters the old receiver first, so only one receives callbacks; the getters then
		// read the new receiver's location.
		locationClient.unRegisterLocationListener(receiver);
		receiver = locationListener;
		locationClient.registerLocationListener(locationListener);
	}

	private static LocationClientOption defaultClientOption = new LocationClientOption();

	/**
	 * Six decimal places, shared by the getters and the system listener.
	 */
	private DecimalFormat formatter = new DecimalFormat("0.000000");

	private void startGpsUpdates() {
		try {
			locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			final List<String> allProviderNames = locationManager.getAllProviders();
			// GPS is preferred; network is used only when GPS is absent or disabled, and with
			// neither no updates are requested. A time and distance of 0 ask for every update.
			if (allProviderNames.contains(LocationManager.GPS_PROVIDER)
					&& locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
				locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, gpsListener);
			} else if (allProviderNames.contains(LocationManager.NETWORK_PROVIDER)
					&& locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
				locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, gpsListener);
			}
		} catch (final Exception ex) {
			MposLog.error(ex.getLocalizedMessage());
		}
	}

	private LocationListener gpsListener = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			// Null fixes are ignored, so the last system values stay in place.
			if (location != null) {
				latitude = formatter.format(location.getLatitude());
				longitude = formatter.format(location.getLongitude());
				altitude = formatter.format(location.getAltitude());
			}
		}

		@Override
		public void onProviderDisabled(String provider) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {

		}
	};
}
