package com.chinaums.mpos.net.action;

import com.chinaums.mpos.AppSession;
import com.chinaums.mpos.model.CardPublicKeyDetail;
import com.chinaums.mpos.net.base.BaseRequest;

import java.util.List;

/**
 * 上报刷卡器已装载的公钥和 AID
 */
public class UpdateDeviceRidOrAidAction {

	public static class Request extends BaseRequest {
		public String boxId;
		public String isUpdated;
		public List<CardPublicKeyDetail> keyList;
		public String billsMID = AppSession.getMerchantInfo().merchantId;
		public String billsTID = AppSession.getMerchantInfo().termId;

		@Override
		public String getFunctionCode() {
			return "81010012";
		}
	}
}
