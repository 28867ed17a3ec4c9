/*
 * Static helpers for a point-of-sale Android app. They cover suggested cash amounts, order and
 * code number generation, date pickers, dotted version comparison, network error messages, device,
 * URL and printer probing, Realm product lookups and in-memory serialization copies. The methods
 * do not call each other much; most read shared state from the MyApplication singleton (shop id,
 * web menus, Realm) or the static HttpMethods.error. getStockProduct and getColorSize open a Realm
 * and close it themselves. queryProductId and queryProductName use a Realm that the caller passes
 * in and must keep open.
 */
package com.selriria.shopforce.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.InputType;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.InputDevice;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.BasePickerView;
import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.R;
import com.selriria.shopforce.callback.Confirm;
import com.selriria.shopforce.callback.DateCallBack;
import com.selriria.shopforce.databases.ProductRealm;
import com.selriria.shopforce.databases.RealmInt;
import com.selriria.shopforce.databases.ValuesRealm;
import com.selriria.shopforce.databases.VariantProductRealm;
import com.selriria.shopforce.fragment.BaseActivity;
import com.selriria.shopforce.hardware.printer.NTPrinterManager;
import com.selriria.shopforce.manager.HtmlPackageManager;
import com.selriria.shopforce.network.ApiStatusCode;
import com.selriria.shopforce.network.HttpError;
import com.selriria.shopforce.network.HttpMethods;
import com.selriria.shopforce.network.NoNetworkDataService;
import com.selriria.shopforce.task.CheckExitService;
import com.selriria.shopforce.task.UpOrderService;
import com.selriria.shopforce.tools.log.KLog;

import io.realm.Realm;
import io.realm.RealmList;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Method;
import java.net.ConnectException;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.security.cert.CertPathValidatorException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Pattern;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLHandshakeException;

/**
 * Holds only static methods and one nested callback interface, with no fields, so it keeps no
 * state between calls.
 */
public class CommUtil {

    /**
     * Callback pair for a Bluetooth scan: one method reports failure, the other passes the MAC
     * string of the device that connected.
     */
    public interface BlueScanStateListener {
        void onScanFailListener();

        void onScanSuccessListener(String blueConnectMac);
    }

    /**
     * 计算推荐收款金额（均大于实际金额）
     */
    public static ArrayList<Double> getMomey(double realPrice) {
        // Suggests banknote-style amounts strictly above the price, such as the next whole unit,
        // next 5, next 10, next 50 and next 100. Example 23.4 gives 24, 25 (2*10+5), 30, 50
        // (0*100+50) and 100.
        ArrayList<Double> recommandPoints = new ArrayList<>();
        // Zero or negative prices give an empty list rather than suggestions like 5 or 10.
        if (realPrice <= 0) {
            return recommandPoints;
        }
        //第一个
        double nextWhole = (long) Math.ceil(realPrice);
        if (!recommandPoints.contains(nextWhole) && nextWhole > realPrice) {
            recommandPoints.add(nextWhole);
        }
        //第二个
        double nextFive = Math.floor(realPrice / 10) * 10 + 5;
        if (!recommandPoints.contains(nextFive) && nextFive > realPrice) {
            recommandPoints.add(nextFive);
        }
        // 第三个
        double nextTen = Math.floor(realPrice / 10) * 10 + 10;
        if (!recommandPoints.contains(nextTen) && nextTen > realPrice) {
            recommandPoints.add(nextTen);
        }
        // 第四个
        double nextFifty = Math.floor(realPrice / 100) * 100 + 50;
        if (!recommandPoints.contains(nextFifty) && nextFifty > realPrice) {
            recommandPoints.add(nextFifty);
        }
        //  第五个
        double nextHundred = Math.floor(realPrice / 100) * 100 + 100;
        if (!recommandPoints.contains(nextHundred) && nextHundred > realPrice) {
            recommandPoints.add(nextHundred);
        }
        // Accepted values come out in ascending order. Each is an integer above the price, and
        // each later candidate is a multiple of ten at least as large as the ones before it.
        return recommandPoints;
    }


    /**
     * 计算推荐点方法
     *
     * @param realPrice
     * @return
     */
    public static ArrayList<Double> getRecommandPoint(double realPrice) {
        // Mirror of getMomey: it gives round-down amounts strictly below the price, in descending
        // order. Example 1234.5 gives 1234, 1230, 1200, 1000. For 5.5 it gives 5 and then 0,
        // because the later floors are also 0 and are deduplicated.
        ArrayList<Double> recommandPoints = new ArrayList<>();
        if (realPrice <= 0) {
            return recommandPoints;
        }
        //第一个
        double floor1 = (long) Math.floor(realPrice);
        if (!recommandPoints.contains(floor1) && floor1 < realPrice) {
            recommandPoints.add(floor1);
        }
        //第二个
        double floor10 = Math.floor(realPrice / 10) * 10;
        if (!recommandPoints.contains(floor10) && floor10 < realPrice) {
            recommandPoints.add(floor10);
        }
        // 第三个
        double floor100 = Math.floor(realPrice / 100) * 100;
        if (!recommandPoints.contains(floor100) && floor100 < realPrice) {
            recommandPoints.add(floor100);
        }
        // 第四个
        double floor1000 = Math.floor(realPrice / 1000) * 1000;
        if (!recommandPoints.contains(floor1000) && floor1000 < realPrice) {
            recommandPoints.add(floor1000);
        }
        return recommandPoints;
    }

    /**
     * Left-pads str with '0' until it reaches strLength; strings already that long come back
     * unchanged. Example "7" with length 3 becomes "007".
     */
    public static String addZeroForNum(String str, int strLength) {
        // 获得字符串str的长度
        int strLen = str.length();
        // 判断strLen是否小于设定的字符串长度
        if (strLen < strLength) {
            // Each pass prepends one zero and re-measures, so the loop runs strLength minus the
            // original length times.
            while (strLen < strLength) {
                StringBuffer sb = new StringBuffer();
                sb.append("0").append(str);
                str = sb.toString();
                strLen = str.length();
            }
        }
        return str;
    }

    /**
     * 随机生成订单号
     *
     * @return
     */
    public static String getOrderNo() {
        // The order number is a 17-digit timestamp down to milliseconds, then the shop id padded
        // to at least 5 digits, then 6 random digits. With a shop id of up to 5 digits, that makes
        // 28 characters.
        Random random = new Random();
        String randomNum = "";
        for (int i = 0; i < 6; i++) {
            // Each nextInt(10) adds one decimal digit, and leading zeros are kept because the
            // digits are appended as text.
            randomNum += random.nextInt(10);
        }
        return new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date()) + addZeroForNum("" + MyApplication.getInstance().getShopId(), 5) + randomNum;
    }

    /**
     * Counts the sysfs entries named cpu followed by a single digit. Any exception, including the
     * NullPointerException when listFiles returns null, falls back to 1.
     */
    public static int getNumCores() {
        try {
            File dir = new File("/sys/devices/system/cpu/");
            File[] files = dir.listFiles(new CpuFilter());
            return files.length;
        } catch (Exception e) {
            return 1;
        }
    }

    static class CpuFilter implements FileFilter {
        @Override
        public boolean accept(File pathname) {
            // The pattern allows exactly one digit, so names like cpufreq or cpuidle are rejected,
            // and at most ten entries can match.
            if (Pattern.matches("cpu[0-9]", pathname.getName())) {
                return true;
            }
            return false;
        }
    }

    /**
     * 将DP单位转成PX单位，防止在各种不同分辨的屏幕上显示大小有区别
     *
     * @param context
     * @param dpValue
     * @return
     */
    public static int dp2Px(Context context, float dpValue) {
        // Adding 0.5 before the int cast rounds to nearest. Example: 11dp at density 1.5 is 16.5,
        // plus 0.5 is 17.0, which gives 17 px.
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Computes a display width: characters in the CJK range U+4E00 to U+9FA5 count as 2, and every
     * other UTF-16 char counts as 1. So "ab中" gives 4.
     */
    public static int getStrCount(String text) {
        int lenCount = 0;
        for (int x = 0; x < text.length(); x++) {
            String substring = text.substring(x, x + 1);
            if (substring.matches("[\u4E00-\u9FA5]")) {
                lenCount += 2;
            } else {
                lenCount += 1;
            }
        }
        return lenCount;
    }

    /**
     * 全角转半角
     *
     * @param input String.
     * @return 半角字符串
     */
    public static String ToDBC(String input) {
        // Maps full-width forms to ASCII. The ideographic space 12288 becomes a plain space, and
        // chars 65281 to 65374 are shifted down by 65248. Example: full-width A (65313) becomes
        // 65, 'A'.
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == 12288) {
                c[i] = (char) 32;
                continue;
            }
            // The bounds are exclusive, so only the full-width printable range is shifted, and all
            // other characters pass through unchanged.
            if (c[i] > 65280 && c[i] < 65375)
                c[i] = (char) (c[i] - 65248);
        }
        return new String(c);
    }

    /***
     * 打开当前APP系统设置
     *
     * @param context
     */

    public static Intent getAppDetailSettingIntent(Context context) {
        // FLAG_ACTIVITY_NEW_TASK lets the intent be started from a non-activity context such as
        // the application.
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // API 9 and up use the public application details screen for this package. Older levels
        // fall to the legacy component below, so every level takes one branch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            intent.putExtra("com.android.settings.ApplicationPkgName", context.getPackageName());
        }
        return intent;
    }


    /**
     * 播放语音
     *
     * @param context
     * @param id
     */
    public synchronized static void playSounds(Context context, MediaPlayer mp, int id) {
        // Synchronized on the class, so concurrent calls take turns with the shared MediaPlayer. A
        // null context or a finishing or destroyed activity skips playback.
        if (context == null) {
            return;
        }
        if (context instanceof Activity && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed())) {
            return;
        }

        try {
            if (mp.isPlaying()) {
                mp.pause();
            }
            // reset returns the player to its idle state. setDataSource is only accepted there, so
            // skipping it after an earlier playback would throw IllegalStateException.
            mp.reset();

            // Builds an android.resource URI from the raw resource id so setDataSource can open
            // the packaged sound.
            Uri url = Uri.parse("android.resource://" + context.getPackageName() + "/" + id);
            mp.setDataSource(context, url);
            // prepare is synchronous and blocks the calling thread until the sound is loaded. Only
            // IOException is caught here.
            mp.prepare();
            mp.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * sku获取产品id
     *
     * @param sku
     * @param realm
     * @return
     */
    public static int queryProductId(String sku, Realm realm) {
        // Takes the first product whose sku matches exactly and returns 0 when none exists, so
        // callers cannot tell a missing sku from an id of 0.
        ProductRealm productRealm = realm.where(ProductRealm.class).equalTo("sku", sku).findFirst();
        if (productRealm != null) {
            return productRealm.getId();
        }
        return 0;
    }

    /**
     * sku获取产品name
     *
     * @param sku
     * @param realm
     * @return
     */
    public static String queryProductName(String sku, Realm realm) {
        // Same lookup as queryProductId, returning an empty string when no product matches.
        ProductRealm productRealm = realm.where(ProductRealm.class).equalTo("sku", sku).findFirst();
        if (productRealm != null) {
            return productRealm.getName();
        }
        return "";
    }

    /**
     * Parses records separated by '#' with comma-separated fields: field 0 is the sku and field 2
     * is the quantity, and field 1 is not read. "A1,x,3#B2,y,5" yields two products.
     */
    public static List<ProductRealm> getStockProduct(String skuCounts) {
        Realm realm = MyApplication.getRealm();
        String[] productsSkus;
        productsSkus = skuCounts.split("#");
        List<ProductRealm> realmList = new ArrayList<>();
        for (int i = 0; i < productsSkus.length; i++) {
            // A record with fewer than three comma fields throws ArrayIndexOutOfBoundsException
            // here.
            String[] skuCount = productsSkus[i].split(",");
            // These products are created with new and never copied into Realm, so they stay usable
            // after the Realm below is closed.
            ProductRealm product = new ProductRealm();
            product.setId(queryProductId(skuCount[0], realm));
            product.setName(queryProductName(skuCount[0], realm));
            product.setInputNum(skuCount[2]);
            product.setSku(skuCount[0]);
            realmList.add(product);
        }
        // Closes the instance opened at the top of the method; the lookups above must finish
        // before this point.
        realm.close();
        return realmList;
    }

    /**
     * 判断是否连接了物理键盘
     */
    public static boolean isKeyBoradConn() {
        // Scans every input device and returns true at the first non-virtual one whose name
        // contains "Keyboard". The match is case-sensitive.
        int[] deviceIds = InputDevice.getDeviceIds();
        KLog.d("kbd", "*****************");
        for (int i = 0; i < deviceIds.length; i++) {
            InputDevice device = InputDevice.getDevice(deviceIds[i]);
            KLog.d("kbd", "device name = " + device.getName());
            if (device != null && device.getName().contains("Keyboard") && !device.isVirtual()) {

                return true;
            }
        }
        KLog.d("kbd", "*****************");
        return false;
    }


    /**
     * Starts CheckExitService through the application context, so no activity has to stay alive
     * for it.
     */
    public static void startCheckExitService() {
        Intent startIntent = new Intent(MyApplication.getInstance(), CheckExitService.class);
        MyApplication.getInstance().startService(startIntent);
    }

    /**
     * Stops the service started by startCheckExitService.
     */
    public static void stopCheckExitService() {
        Intent stopIntent = new Intent(MyApplication.getInstance(), CheckExitService.class);
        MyApplication.getInstance().stopService(stopIntent);
    }

    /**
     * Starts UpOrderService; stopPollingService is its counterpart.
     */
    public static void startPollingService() {
        Intent startIntent = new Intent(MyApplication.getInstance(), UpOrderService.class);
        MyApplication.getInstance().startService(startIntent);
    }

    public static void stopPollingService() {
        Intent stopIntent = new Intent(MyApplication.getInstance(), UpOrderService.class);
        MyApplication.getInstance().stopService(stopIntent);
    }

    /**
     * Returns the application's metrics, not those of a specific window or activity.
     */
    public static DisplayMetrics getScreenSize() {
        return MyApplication.getInstance().getResources().getDisplayMetrics();
    }

    /**
     * Finds the first web menu whose xml id matches and joins the local H5 host with that menu's
     * relative URL. If no menu matches, the result is an empty string.
     */
    public static String getH5Url(Context context, String xmlId) {
        int size = MyApplication.getInstance().getWebMenusBeanList().size();
        String menuUrl = "";
        for (int i = 0; i < size; i++) {
            if (TextUtils.equals(MyApplication.getInstance().getWebMenusBeanList().get(i).getXml_id(), xmlId)) {
                String mobile_relative_url = MyApplication.getInstance().getWebMenusBeanList().get(i).getMobile_relative_url();
                String h5Host = HtmlPackageManager.getInstance().getLocalHtmlHost();
                menuUrl = h5Host + mobile_relative_url;
                break;
            }
        }
        if (TextUtils.isEmpty(menuUrl)) {
            return menuUrl;
        }
        // Callers get three outcomes: an empty string when no menu matched, null after a toast
        // when the local file is missing, or the URL.
        Uri uri = Uri.parse(menuUrl);
        String path = FileUtil.getPath(context, uri);

        // When FileUtil yields no path, the URL is returned without an existence check.
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (!file.exists()) {
                CommPopup.showToast(context, MyApplication.getInstance().getString(R.string.h5_not_found));
                return null;
            }
        }
        return menuUrl;
    }

    /**
     * 根据类型，选择时间方法
     */
    public static void selectDate(Context context, int selectType, int yearsRange, DateCallBack dateCallBack) {
        // The range runs from yearsRange years before the current moment up to now, and the picker
        // opens on now.
        Calendar endDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        startDate.set(Calendar.YEAR, startDate.get(Calendar.YEAR) - yearsRange);
        // The listener forwards the picked Date to the DateCallBack once the user confirms.
        TimePickerBuilder builder = new TimePickerBuilder(context, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                dateCallBack.setOnSelectListener(date);
            }
        })
                //弹窗可取消
                .setOutSideCancelable(true)
                //过滤 在范围内的时间
                .setRangDate(startDate, endDate)
                //设置默认显示时间
                .setDate(endDate)
                .setType(new boolean[]{true, true, true, true, true, true});
        // selectType 0 shows year only, 1 shows year and month, 2 shows year to day, and any other
        // value shows down to seconds. This type replaces the full setType in the builder chain.
        boolean[] type = null;
        switch (selectType) {
            case 0:
                type = new boolean[]{true, false, false, false, false, false};
                break;
            case 1:
                type = new boolean[]{true, true, false, false, false, false};
                break;
            case 2:
                type = new boolean[]{true, true, true, false, false, false};
                break;
            default:
                type = new boolean[]{true, true, true, true, true, true};
                break;
        }
        builder.setLabel(context.getString(R.string.label_year), context.getString(R.string.label_month), context.getString(R.string.label_day),
                context.getString(R.string.label_hour), context.getString(R.string.label_minute),
                context.getString(R.string.label_second)).setType(type).build().show();
    }

    /**
     * 根据类型，选择时间方法
     */
    public static void selectDate(Context c, int selectType, DateCallBack dateCallBack) {
        // Uses a default range of the last 10 years.
        selectDate(c, selectType, 10, dateCallBack);
    }

    /**
     * 根据类型，选择时间方法
     */
    public static void selectDate(Activity activity, int selectType, String startDateStr, String endDateStr, DateCallBack dateCallBack) {
        /*
          时间选择器
         */
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // Parses yyyy-MM-dd. If the start string fails to parse, the end string is never parsed,
        // so both bounds stay null.
        Date startDate = null;
        Date endDate = null;
        try {
            startDate = !TextUtils.isEmpty(startDateStr) ? sdf.parse(startDateStr) : null;
            endDate = !TextUtils.isEmpty(endDateStr) ? sdf.parse(endDateStr) : null;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Both calendars default to now. A bound whose string is empty or unparsed is passed to
        // setRangDate as null. The picker then opens on the end date, or on now when there is no
        // end date.
        Calendar startDate1 = Calendar.getInstance();
        Calendar endDate1 = Calendar.getInstance();
        if (startDate != null) {
            startDate1.setTime(startDate);
        }
        if (endDate != null) {
            endDate1.setTime(endDate);
        }

        //时间选择器
        TimePickerBuilder builder = new TimePickerBuilder(activity, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                dateCallBack.setOnSelectListener(date);
            }
        })
                //弹窗可取消
                .setOutSideCancelable(true)
                //过滤 在范围内的时间
                .setRangDate(startDate == null ? null : startDate1, endDate == null ? null : endDate1)
                //设置默认显示时间
                .setDate(endDate1)
                .isDialog(true)
                .setType(new boolean[]{true, true, true, true, true, true});
        boolean[] type = null;
        switch (selectType) {
            case 0:
                type = new boolean[]{true, false, false, false, false, false};
                break;
            case 1:
                type = new boolean[]{true, true, false, false, false, false};
                break;
            case 2:
                type = new boolean[]{true, true, true, false, false, false};
                break;
            default:
                type = new boolean[]{true, true, true, true, true, true};
                break;
        }
        BasePickerView build = builder.setLabel(activity.getString(R.string.label_year), activity.getString(R.string.label_month), activity.getString(R.string.label_day),
                activity.getString(R.string.label_hour), activity.getString(R.string.label_minute),
                activity.getString(R.string.label_second)).setType(type).build();
        // isDialog(true) makes the picker build a dialog. When one exists, its container is
        // stretched to full width at the bottom with a slide animation and a light 0.1 dim.
        Dialog dialog = build.getDialog();
        if (dialog != null) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
            layoutParams.leftMargin = 0;
            layoutParams.rightMargin = 0;
            build.getDialogContainerLayout().setLayoutParams(layoutParams);

            Window dialogWindow = dialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
                dialogWindow.setDimAmount(0.1f);
            }
        }
        build.show();
    }

    /*
    对时间进行格式化
     */
    public static String format(long longTime) {
        // Formats epoch milliseconds as yyyy-MM-dd in the device's default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(new Date(longTime));
    }

    /**
     * 判空方法
     *
     * @param list
     * @return
     */
    public static boolean isEmpty(List list) {
        // Treats null and an empty list alike as empty.
        if (list != null && !list.isEmpty()) {
            return false;
        }
        return true;
    }


    /*
    获取微信支付的金额
     */
    public static int getWXPayMoney(double orderPrice) {
        // The cast truncates toward zero with no rounding: 12.99 becomes 12.
        return (int) orderPrice;
    }

    public static String getEncodeNo() {
        // A 14-digit second timestamp from NTTimeUtils.now, followed by a two-digit random number
        // from 00 to 99, gives 16 characters. A random 7 is padded to "07".
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        String mCurrentDate = simpleDateFormat.format(new Date(NTTimeUtils.now()));
        int number = new Random().nextInt(100);
        mCurrentDate += addZeroForNum(String.valueOf(number), 2);
        return mCurrentDate;
    }

    public static String getCurrentTime() {
        // Uses NTTimeUtils.now, while the today start and end helpers below use the device clock
        // through new Date().
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return simpleDateFormat.format(new Date(NTTimeUtils.now()));
    }

    /**
     * Appends a fixed midnight time to today's date string.
     */
    public static String getTodayStartTime() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String mCurrentDate = simpleDateFormat.format(new Date());
        return mCurrentDate + " 00:00:00";
    }

    /**
     * Appends the last second of the day to today's date string.
     */
    public static String getTodayEndTime() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String mCurrentDate = simpleDateFormat.format(new Date());
        return mCurrentDate + " 23:59:59";
    }

    /**
     * Calendar.add clamps the day when the target month is shorter. Going back one month from the
     * 31st into a 30-day month yields the 30th. A negative lastN moves forward.
     */
    public static String getLastNMonths(int lastN) {
        String rule = "yyyy-MM-dd";
        Date newDate = new Date(System.currentTimeMillis());
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(rule);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(newDate);
        calendar.add(Calendar.MONTH, -lastN);
        return simpleDateFormat.format(calendar.getTime());
    }

    /**
     * Drops the four hyphens of the standard 36-character UUID form at indexes 8, 13, 18 and 23,
     * leaving 32 hex characters.
     */
    public static String getUUID() {
        UUID uuid = UUID.randomUUID();
        String str = uuid.toString();
        return str.substring(0, 8) + str.substring(9, 13) + str.substring(14, 18) + str.substring(19, 23) + str.substring(24);
    }

    /**
     * Maps exception types to localized messages: timeout, no network, server-side protocol error,
     * certificate error, or unknown. The first matching branch decides.
     */
    public static String getErrorMessage(Throwable e) {
        Application application = MyApplication.getInstance();
        if (e instanceof SocketTimeoutException) {
            return application.getString(R.string.http_error_timeout_error);
        } else if (e instanceof ConnectException || e instanceof SocketException || e instanceof NoNetworkDataService.NoNetworkException || e instanceof UnknownHostException || e instanceof SSLException) {
            return application.getString(R.string.http_error_no_network_error);
        } else if (e instanceof ProtocolException) {
            return application.getString(R.string.http_error_server_side_error);
        } else if (e instanceof CertPathValidatorException || e instanceof SSLHandshakeException) {
            return application.getString(R.string.http_error_ssl_certificate_error_prompt);
        } else {
            return application.getString(R.string.text_unknown_error);
        }
    }

    /**
     * Same as the three-argument form, with no confirm callback.
     */
    public static void getErrorInfo(Activity mContext, Throwable throwable) {
        getErrorInfo(mContext, throwable, null);
    }

    /**
     * Does nothing for a null or finishing activity, because showing a dialog on it would fail.
     */
    public static void getErrorInfo(Activity mContext, Throwable throwable, Confirm confirm) {
        if (mContext == null || mContext.isFinishing()) {
            KLog.i("CommUtil", "The activity " + (mContext == null ? "" : mContext.getClass().getSimpleName()) + " was finished, When pop up error message dialog.");
            return;
        }
        String message = "";
        // The static HttpMethods.error from the last request takes priority over the throwable.
        // The throwable is only used to pick a message when no server error is recorded.
        HttpError error = HttpMethods.error;
        if (error == null) {
            message = getErrorMessage(throwable);
        } else {
            // 登录超时，需要重新登录
            if (error.getCode() == ApiStatusCode.TOKEN_INVALIDATE) {
                CommPopup.suitablePopup(mContext, "提示", "因超时未使用系统，系统已经自动登出", false, "", "重新登录", new Confirm() {
                    @Override
                    public void confirmBtnCallback(View view) {
                        BaseActivity.relaunchApp(mContext);
                    }
                });
                return;
            } else {
                message = HttpMethods.error.getError();
            }
        }
        CommPopup.suitablePopup(mContext, message, false, confirm);
    }

    /**
     * Requires both a declared back or front camera feature and at least one camera reported by
     * the Camera API.
     */
    public static boolean isSupportCamera() {
        Application application = MyApplication.getInstance();
        PackageManager packageManager = application.getPackageManager();
        if (packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA) || packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT)) {
            return Camera.getNumberOfCameras() > 0;
        }
        return false;
    }

    public static boolean isNumeric(String str) {
        // The star also matches the empty string, so "" is numeric here. Signs and decimal points
        // make "-1" and "1.5" fail.
        Pattern pattern = Pattern.compile("[0-9]*");
        if (!pattern.matcher(str).matches()) {
            return false;
        } else {
            return true;
        }
    }

    public static String getAppVersion(Context context) {
        // The result is "ShopForce-", then the local version name, then "am" on phones or "ap"
        // otherwise.
        String version = "ShopForce-";
        String versionName = context.getResources().getString(R.string.local_version_name);
        version += MyApplication.isPhone() ? versionName + "am" : versionName + "ap";
        return version;
    }

    /**
     * Returns true when the server's dotted version is newer. Example "1.3" against "1.2.9" gives
     * 3 minus 2 at index 1, so the result is true.
     */
    public static boolean isUpgrade(String localVersion, String serviceVersion) {
        if (TextUtils.isEmpty(serviceVersion)) return false;
        if (TextUtils.equals(serviceVersion, localVersion)) return false;
        String[] serviceVersions = serviceVersion.split("\\.");
        String[] localVersions = localVersion.split("\\.");
        try {
            int length = Math.min(serviceVersions.length, localVersions.length);
            int i = 0, compare = 0;
            // Compares numerically part by part, so "1.2.10" beats "1.2.9", which a plain string
            // comparison would not do.
            for (; i < length; i++) {
                compare = Integer.parseInt(serviceVersions[i]) - Integer.parseInt(localVersions[i]);
                if (compare != 0)
                    break;
            }
            // When the shared prefix is equal, any nonzero trailing part decides. Server "1.2.1"
            // against local "1.2" gives true, and server "1.2" against local "1.2.1" gives false.
            if (compare == 0) { //排除相等情况,比较剩余的值
                for (int j = i; j < serviceVersions.length; j++) {
                    if (Integer.parseInt(serviceVersions[j]) > 0) return true;
                }
                for (int k = i; k < localVersions.length; k++) {
                    if (Integer.parseInt(localVersions[k]) > 0) return false;
                }
                return true;
            }
            return compare > 0;
        } catch (Exception e) {
            return false;
        }
    }

    public static String getDeviceName() {
        String deviceName = "";
        try {
            // Reads the hidden SystemProperties.get by reflection to get a user-set device name.
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            Object obj = systemProperties.newInstance();
            Method get = systemProperties.getDeclaredMethod("get", String.class);
            deviceName = (String) get.invoke(obj, "persist.sys.device_name");
            // Falls back to manufacturer and model, using the model alone when it already begins
            // with the manufacturer to avoid repeating the brand.
            if (TextUtils.isEmpty(deviceName)) {
                String manufacturer = Build.MANUFACTURER;
                String model = Build.MODEL;
                if (model.startsWith(manufacturer)) {
                    deviceName = model;
                } else {
                    deviceName = manufacturer + " " + model;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The same fallback applies when reflection fails, so a non-empty name is returned
            // whenever Build provides values.
            if (TextUtils.isEmpty(deviceName)) {
                String manufacturer = Build.MANUFACTURER;
                String model = Build.MODEL;
                if (model.startsWith(manufacturer)) {
                    deviceName = model;
                } else {
                    deviceName = manufacturer + " " + model;
                }
            }
        }
        return deviceName;
    }

    public static boolean isNetworkAvailable(Context context) {
        // Uses the application context so the system service lookup does not hold on to an
        // activity.
        Context appContext = context.getApplicationContext();
        // 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
        ConnectivityManager connectivityManager = (ConnectivityManager)
                appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        } else {
            // 获取网络连接管理的对象
            NetworkInfo info = connectivityManager.getActiveNetworkInfo();
            // 判断当前网络是否已经连接
            if (info != null && info.isConnected()) {
                return true;
            }
        }
        return false;
    }

    public static String getDomain(String url) {
        try {
            // Returns only the host part of the URL.
            URL u = new URL(url);// 这里构造URL对象，进行判断输入内容是否是URL地址
            return u.getHost();
        } catch (MalformedURLException ex) {// 如果输入的不是URL地址的
            ex.printStackTrace();
        }
        // A malformed input, such as a bare host without a scheme, is returned unchanged.
        return url;
    }

    /**
     * 判断是否是ip
     */
    public static boolean isIPAddress(String str) {
        // Matches dotted IPv4 with each part from 0 to 255. Leading zeros such as "01" are
        // accepted, and anything with a port or scheme fails.
        String regex = "^((2(5[0-5]|[0-4]\\d))|[0-1]?\\d{1,2})(\\.((2(5[0-5]|[0-4]\\d))|[0-1]?\\d{1,2})){3}$";
        Pattern pat = Pattern.compile(regex);
        if (pat.matcher(str).matches()) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isAvaliable(Context context, String packageName) {
        boolean isExist = false;
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        // Linear scan of the installed package list for an exact package name match.
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        for (int i = 0; i < pinfo.size(); i++) {
            if (TextUtils.equals(packageName, pinfo.get(i).packageName)) {
                isExist = true;
                break;
            }
        }
        return isExist;
    }

    /**
     * 获取URL的端口
     * URL.getPort() 未指定端口时返回-1，此时使用协议的默认端口 URL.getDefaultPort()
     * URL无法解析时返回443
     *
     * @param url
     */
    public static int getPort(String url) {
        // Returns the explicit port, or the scheme's default when none is given, such as 443 for
        // https or 80 for http. A malformed URL yields 443.
        try {
            URL myURL = new URL(url);
            int port = myURL.getPort();
            KLog.d("port----->", "端口号：  " + port);
            if (port == -1) {
                port = myURL.getDefaultPort();//协议的默认端口
            }
            return port;
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return 443;
    }

    public static String getPrinterIP() {
        // Only the FixedIP and Network printer types produce an address: the first entry of the
        // connected printer info. Every other type, or missing info, gives an empty string.
        NTPrinterManager.NTPrinterType printerType = NTPrinterManager.getInstance().getAvailablePrinterType();
        String printerIp = "";
        if (printerType == NTPrinterManager.NTPrinterType.FixedIP) {
            String[] printerInfo = NTPrinterManager.getInstance().getConnectedPrinterInfo(NTPrinterManager.NTPrinterType.FixedIP);
            if (printerInfo != null && printerInfo.length > 0) {
                printerIp = printerInfo[0];
            }
        } else if (printerType == NTPrinterManager.NTPrinterType.Network) {
            String[] printerInfo = NTPrinterManager.getInstance().getConnectedPrinterInfo(NTPrinterManager.NTPrinterType.Network);
            if (printerInfo != null && printerInfo.length > 0) {
                printerIp = printerInfo[0];
            }
        }
        return printerIp;
    }

    public static String getProtocol(String url) {
        try {
            // Returns the URL scheme, or "https" when the URL cannot be parsed.
            URL myURL = new URL(url);
            return myURL.getProtocol();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return "https";
    }


    /**
     * 判断地址的主机是否为域名（不是IP）
     *
     * @param url
     * @return
     */
    public static boolean domainToIP(String url) {
        // Returns true when the URL's host is not an IPv4 literal. A malformed input is tested as
        // a whole, so a bare IPv4 string still gives false.
        if (isIPAddress(getDomain(url))) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 拼接字符串
     *
     * @param get
     * @return
     */
    public static String formatCondition(String get) {
        // Adds a "; " separator after non-empty values so several conditions can be concatenated;
        // null and empty give "".
        if (TextUtils.isEmpty(get)) {
            return "";
        } else {
            return get + "; ";
        }

    }

    /**
     * Builds a label from a variant's attribute values, such as "Red ;L ;". It finds the variant
     * by id and then its parent product. For each value id on the variant, it scans every value in
     * every variant_info group of the parent. Each match appends the trimmed name plus " ;". A
     * missing variant or parent gives "".
     */
    public static String getColorSize(int productId) {
        Realm realm = MyApplication.getRealm();
        VariantProductRealm pdRealm = realm.where(VariantProductRealm.class).equalTo("id", productId).findFirst();
        String color = "";
        if (pdRealm != null) {
            ProductRealm parenPd = realm.where(ProductRealm.class).equalTo("id", pdRealm.getParent_id()).findFirst();
            if (parenPd != null) {
                RealmList<RealmInt> attrValues = pdRealm.getVariants();
                for (int i = 0; i < attrValues.size(); i++) {
                    for (int j = 0; j < parenPd.getVariant_info().size(); j++) {
                        RealmList<ValuesRealm> values = parenPd.getVariant_info().get(j).getValues();
                        for (ValuesRealm value : values) {
                            if (value.getId() == attrValues.get(i).getVal()) {
                                // Re-queries the ValuesRealm by id to read the name. A value id
                                // that appears in several groups is appended once per matching
                                // group.
                                ValuesRealm vs = realm.where(ValuesRealm.class).equalTo("id", attrValues.get(i).getVal()).findFirst();
                                color += vs.getName().trim() + " ;";
                            }
                        }
                    }
                }
            }
        }
        // Closes the Realm opened at the top of the method only after all reads, since managed
        // objects are not usable once it is closed.
        realm.close();
        return color;
    }


    /**
     * Deep-copies the whole object graph through an in-memory serialization round trip. Every
     * reachable object must be Serializable. Any exception is caught and logged, and the method
     * returns null.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Serializable> T clone(T obj) {
        T clonedObj = null;
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(obj);
            // Closing flushes the ObjectOutputStream's buffered data, so toByteArray below sees
            // the complete stream.
            oos.close();

            ByteArrayInputStream bis = new ByteArrayInputStream(bos.toByteArray());
            ObjectInputStream ois = new ObjectInputStream(bis);
            clonedObj = (T) ois.readObject();
            ois.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return clonedObj;
    }

    /**
     * Sets the window's own alpha: 0.48 dims the whole activity window, and 1 restores it.
     */
    public static void setBackgruond(Activity activity, boolean isDarkMode) {
        WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
        layoutParams.alpha = isDarkMode ? 0.48f : 1f;
        activity.getWindow().setAttributes(layoutParams);
    }


    /**
     * 禁止EditText获取焦点时弹出软键盘
     *
     * @param editText
     */
    public static void setEditTextInput(EditText editText) {
        // Up to API 10, TYPE_NULL suppresses the keyboard. Later levels call the focus setter by
        // reflection instead.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
            editText.setInputType(InputType.TYPE_NULL);
        } else {
            Class<EditText> cls = EditText.class;
            Method method;
            // 不同系统版本中方法名不同，不存在时忽略
            try {
                method = cls.getMethod("setShowSoftInputOnFocus", boolean.class);
                method.setAccessible(true);
                method.invoke(editText, false);
            } catch (Exception e) {
            }

            // A separate try block means this alternative name is still attempted when the first
            // lookup fails; both failures are silently ignored.
            try {
                method = cls.getMethod("setSoftInputShownOnFocus", boolean.class);
                method.setAccessible(true);
                method.invoke(editText, false);
            } catch (Exception e) {
            }
        }
    }

    /**
     * 通过反射设置菜单图标是否显示
     */
    public static void setIconsVisible(Menu menu, boolean visible) {
        if (menu != null) {
            try {
                // getDeclaredMethod only finds methods declared on the menu's concrete class, and
                // setAccessible is needed because the method is not public. Failures are only
                // logged.
                Method method = menu.getClass().getDeclaredMethod("setOptionalIconsVisible", boolean.class);
                method.setAccessible(true);
                method.invoke(menu, visible);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @SuppressWarnings("unchecked")
    public static <T> List<T> depCopy(List<T> f) {//深拷贝 将实现序列化所有对象都实现序列化接口
        // Same serialization round trip as clone, for a list. Only IOException and
        // ClassNotFoundException turn into a null return; other exceptions propagate to the
        // caller.
        ByteArrayOutputStream bo = new ByteArrayOutputStream(); //new创建一个底层用来存储字节的流
        try {
            ObjectOutputStream oo = new ObjectOutputStream(bo); //新创建一个序列化的流,并将底层字节流bo传给该流
            oo.writeObject(f); //把f对象进行序列化转化为字节流,并把字节流存储到指定的缓冲区中

            ByteArrayInputStream bi = new ByteArrayInputStream(bo.toByteArray()); //字节数组输入流,其中是把字节流bo赋给它来构造一个字节输入流bi
            ObjectInputStream oi = new ObjectInputStream(bi);//通过字节输入流bi得到反序列化对象输入流oi

            return (List<T>) oi.readObject();//从oi中读取对象
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 深拷贝
     *
     * @param m
     * @return
     */
    public static Object deepCopy(Object m) {
        // Untyped version of depCopy: the caller casts the result, and the method returns null on
        // an I/O or class-loading failure.
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        try {
            ObjectOutputStream oo = new ObjectOutputStream(bo);
            oo.writeObject(m);

            ByteArrayInputStream bi = new ByteArrayInputStream(bo.toByteArray());
            ObjectInputStream oi = new ObjectInputStream(bi);
            return oi.readObject();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        return null;
    }


    public static boolean isSunmiDevice() {
        // Exact, case-sensitive comparison of the Build manufacturer string with the literal.
        return "SUNMI".equals(Build.MANUFACTURER);
    }


    public static void startNumAnimation(View start, View end) {
        // Card-flip effect: the first view turns from 0 to 90 degrees about its Y axis until it is
        // edge-on. The second view then turns from -90 back to 0.
        ObjectAnimator invisToInvis = ObjectAnimator.ofFloat(start, "rotationY", 0, 90);
        ObjectAnimator invisToVis = ObjectAnimator.ofFloat(end, "rotationY", -90, 0);
        invisToInvis.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The swap waits until the first half ends, so the hidden view never shows while
                // the first is still visible. The end view is made visible here, and callers need
                // not do it.
                start.setVisibility(View.GONE);
                invisToVis.start();
                end.setVisibility(View.VISIBLE);
                start.clearAnimation();
                end.clearAnimation();
            }
        });
        invisToInvis.start();
    }
}
