/*
 * Keeps the latest usable fix from the location SDK callback for LocationService to read. Only GPS
 * or network fixes are kept; a null or any other result type replaces the stored location with a
 * blank BDLocation, so an old fix never survives a failed update. Each accepted fix is logged,
 * with speed and satellite count for GPS or the address for network fixes.
 */
package com.chinaums.mpos;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

public class LocationReceiver implements BDLocationListener {

	/**
	 * Starts non-null, so getLocation never returns null.
	 */
	private BDLocation location = new BDLocation();

	public BDLocation getLocation() {
		return location;
	}

	@Override
	public void onReceiveLocation(BDLocation bdLocation) {
		if (bdLocation == null) {
			this.location = new BDLocation();
			return;
		}

		// 定位返回码
		int code = bdLocation.getLocType();

		if (code != BDLocation.TypeGpsLocation && // gps定位结果
				code != BDLocation.TypeNetWorkLocation) { // 网路定位结果
			this.location = new BDLocation();
			return;
		}

		location = bdLocation;

		StringBuffer sb = new StringBuffer(256);
		MposLog.info("收到定位通知:");
		sb.append("time : ");
		sb.append(bdLocation.getTime());
		sb.append("\nerror code : ");
		sb.append(bdLocation.getLocType());
		sb.append("\nlatitude : ");
		sb.append(bdLocation.getLatitude());
		sb.append("\nlontitude : ");
		sb.append(bdLocation.getLongitude());
		sb.append("\nradius : ");
		sb.append(bdLocation.getRadius());

		if (bdLocation.getLocType() == BDLocation.TypeGpsLocation) {
			sb.append("\nspeed : ");
			sb.append(bdLocation.getSpeed());
			sb.append("\nsatellite : ");
			sb.append(bdLocation.getSatelliteNumber());
		} else if (bdLocation.getLocType() == BDLocation.TypeNetWorkLocation) {
			sb.append("\naddr : ");
			sb.append(bdLocation.getAddrStr());
		}

		MposLog.info(sb.toString());
	}

}
