/*
 * Two page tables in the row format that PageManager.registerPages reads: page name, fully
 * qualified fragment class, orientation and cacheable flag, written as "true" or "false". Both
 * tables list the same 21 page names, with the same classes and cacheable flags and in the same
 * order. They differ only in orientation. Because class names are plain strings, renaming or
 * moving a fragment class is not caught at compile time; the mistake shows up only when that page
 * is opened and PageManager returns null.
 */
package com.chinaums.mpos;

/**
 * Each class named here must extend BaseFragment and have a public no-argument constructor, since
 * PageManager casts to BaseFragment and calls newInstance. A page that must appear in both
 * orientations needs a row in each table with the same name, because pages are looked up by that
 * name alone. The cacheable flag is handed unchanged to FragmentPageBean, so its spelling must
 * match whatever that class expects.
 */
public class PageTable {

	/**
	 * Every row is PORTRAIT except page_electric_sign, which stays LANDSCAPE even in this table.
	 * Registering this table therefore still shows the signature page in landscape.
	 */
	public final static String[][] portraitPages = new String[][]{

			new String[]{"page_get_device_info","com.chinaums.mpos.activity.fragment.GetDeviceIdFragment", "PORTRAIT","false"},
				new String[]{"page_device_setting","com.chinaums.mpos.activity.fragment.DeviceSettingFragment", "PORTRAIT","true"},
				new String[]{"page_order_confirm","com.chinaums.mpos.activity.fragment.OrderConfirmFragment", "PORTRAIT","true"},

				//下单
				new String[]{"page_book_order","com.chinaums.mpos.activity.fragment.OrdinaryBookFragment", "PORTRAIT","false"},
					new String[]{"page_book_and_pay", "com.chinaums.mpos.activity.fragment.BookAndPayFragment", "PORTRAIT","false"},
					new String[]{"page_pre_auth", "com.chinaums.mpos.activity.fragment.PreAuthBookFragment", "PORTRAIT","false"},
					new String[]{"page_pre_auth_complete", "com.chinaums.mpos.activity.fragment.PreAuthCompleteBookFragment", "PORTRAIT","false"},
					new String[]{"page_swipe_card","com.chinaums.mpos.activity.fragment.BoxSwipeFragment", "PORTRAIT","true"},
						new String[]{"page_electric_sign", "com.chinaums.mpos.activity.fragment.ElectricSignatureFragment", "LANDSCAPE", "false"},
							new String[]{"page_electric_sign_msg", "com.chinaums.mpos.activity.fragment.ElectricSignatureMsgFragment", "PORTRAIT","true"},
								new String[]{"page_check_version_update", "com.chinaums.mpos.activity.fragment.CheckVersionUpdateFragment", "PORTRAIT","false"},
							new String[]{"page_electric_voucher","com.chinaums.mpos.activity.fragment.ElectricVoucherFragment", "PORTRAIT","true"},
						new String[]{"page_query_order", "com.chinaums.mpos.activity.fragment.QueryOrderInfoFragment", "PORTRAIT","false"},
							new String[]{"page_print_bill","com.chinaums.mpos.activity.fragment.PrintBillFragment", "PORTRAIT","true"},
						new String[]{"page_refund", "com.chinaums.mpos.activity.fragment.RefundBookFragment", "PORTRAIT","false"},
					new String[]{"page_resupply_voucher", "com.chinaums.mpos.activity.fragment.ResupplyVoucherFragment", "PORTRAIT","false"},
					new String[]{"page_mobile_pay", "com.chinaums.mpos.activity.fragment.MerchantAuthorizationCodeFragment", "PORTRAIT","true"},
						new String[]{"page_mobile_pay_revocation", "com.chinaums.mpos.activity.fragment.PosCodeRevocationFragment", "PORTRAIT","true"},
					new String[]{"page_query_balance", "com.chinaums.mpos.activity.fragment.QueryBalanceBookFragment", "PORTRAIT", "false"},
						new String[]{"page_posmpay_result", "com.chinaums.mpos.activity.fragment.PosMPayResultFragment", "PORTRAIT", "true"},
					new String[]{"page_authentication", "com.chinaums.mpos.activity.fragment.VerifyElementsInputFragment", "PORTRAIT","true"},

			 };


	/**
	 * Every row here is LANDSCAPE, including page_electric_sign, so this table differs from the
	 * portrait one only in the orientation column.
	 */
	public final static String[][] landscapePages = new String[][]{

			new String[]{"page_get_device_info","com.chinaums.mpos.activity.fragment.GetDeviceIdFragment", "LANDSCAPE","false"},
			new String[]{"page_device_setting","com.chinaums.mpos.activity.fragment.DeviceSettingFragment", "LANDSCAPE","true"},
			new String[]{"page_order_confirm","com.chinaums.mpos.activity.fragment.OrderConfirmFragment", "LANDSCAPE","true"},

			//下单
			new String[]{"page_book_order","com.chinaums.mpos.activity.fragment.OrdinaryBookFragment", "LANDSCAPE","false"},
			new String[]{"page_book_and_pay", "com.chinaums.mpos.activity.fragment.BookAndPayFragment", "LANDSCAPE","false"},
			new String[]{"page_pre_auth", "com.chinaums.mpos.activity.fragment.PreAuthBookFragment", "LANDSCAPE","false"},
			new String[]{"page_pre_auth_complete", "com.chinaums.mpos.activity.fragment.PreAuthCompleteBookFragment", "LANDSCAPE","false"},
			new String[]{"page_swipe_card","com.chinaums.mpos.activity.fragment.BoxSwipeFragment", "LANDSCAPE","true"},
					new String[]{"page_electric_sign", "com.chinaums.mpos.activity.fragment.ElectricSignatureFragment", "LANDSCAPE", "false"},
					new String[]{"page_electric_sign_msg", "com.chinaums.mpos.activity.fragment.ElectricSignatureMsgFragment", "LANDSCAPE","true"},
					new String[]{"page_check_version_update", "com.chinaums.mpos.activity.fragment.CheckVersionUpdateFragment", "LANDSCAPE","false"},
					new String[]{"page_electric_voucher","com.chinaums.mpos.activity.fragment.ElectricVoucherFragment", "LANDSCAPE","true"},
			new String[]{"page_query_order", "com.chinaums.mpos.activity.fragment.QueryOrderInfoFragment", "LANDSCAPE","false"},
					new String[]{"page_print_bill","com.chinaums.mpos.activity.fragment.PrintBillFragment", "LANDSCAPE","true"},
			new String[]{"page_refund", "com.chinaums.mpos.activity.fragment.RefundBookFragment", "LANDSCAPE","false"},
			new String[]{"page_resupply_voucher", "com.chinaums.mpos.activity.fragment.ResupplyVoucherFragment", "LANDSCAPE","false"},
			new String[]{"page_mobile_pay", "com.chinaums.mpos.activity.fragment.MerchantAuthorizationCodeFragment", "LANDSCAPE","true"},
			new String[]{"page_mobile_pay_revocation", "com.chinaums.mpos.activity.fragment.PosCodeRevocationFragment", "LANDSCAPE", "true"},
			new String[]{"page_query_balance", "com.chinaums.mpos.activity.fragment.QueryBalanceBookFragment", "LANDSCAPE", "false"},
					new String[]{"page_posmpay_result", "com.chinaums.mpos.activity.fragment.PosMPayResultFragment", "LANDSCAPE", "true"},
			new String[]{"page_authentication", "com.chinaums.mpos.activity.fragment.VerifyElementsInputFragment", "LANDSCAPE","true"},

	};
}
