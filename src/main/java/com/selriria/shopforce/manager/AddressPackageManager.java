/*
 * Supplies address data for a three-level province, city and district picker. The data comes
 * either from a downloaded address.json in the app's internal files directory or from the copy
 * bundled in assets. Gson parses it into AddressResponse, and initJsonData flattens it into
 * index-aligned lists for the picker. needUpdateAddress decides whether a new download is needed
 * by checking the file, a stored update timestamp and a stored tenant key. LoadPackageSubscriber
 * saves that timestamp whenever the address package request succeeds.
 */
package com.selriria.shopforce.manager;

import android.content.Context;
import android.text.TextUtils;

import com.contrarywind.interfaces.IPickerViewData;
import com.google.gson.Gson;
import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.network.ApiSubscriber2;
import com.selriria.shopforce.network.GetData;
import com.selriria.shopforce.network.HttpResponse;
import com.selriria.shopforce.network.response.AddressZip;
import com.selriria.shopforce.task.AddressDownloadCallback;
import com.selriria.shopforce.task.FileDownLoadCallback;
import com.selriria.shopforce.util.FileUtil;
import com.selriria.shopforce.util.SharePreferenceUtil;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class AddressPackageManager {

    /**
     * local file name
     */
    public static final String ADDRESS_FILE_NAME = "address.json";

    /**
     * last update time SharePreference key
     */
    public static final String LAST_UPDATE_TIME = "address_update_time";

    /**
     * Hands the download to FileDownLoadCallback with the given callback. This class does not
     * track the download's progress.
     */
    public static void downloadAddress(AddressDownloadCallback callback) {
        FileDownLoadCallback.downloadFile(callback);
    }

    /**
     * Reads the whole file into memory in 1024-byte chunks and decodes it with the platform
     * default charset. On IOException it prints the stack trace and returns whatever was read so
     * far, which can be an empty string.
     */
    private static String getJson(File file) {
        ByteArrayOutputStream ostream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len;
        try {
            FileInputStream fileInputStream = new FileInputStream(file);
            BufferedInputStream bufferedInputStream = new BufferedInputStream(fileInputStream);
            while ((len = bufferedInputStream.read(buffer)) != -1) {
                ostream.write(buffer, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                ostream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return ostream.toString();
    }

    /**
     * Type 1 selects the downloaded file and returns null if that file does not exist. Any other
     * value reads the bundled asset. Gson returns null for empty input, and this method passes
     * that null on.
     */
    public static AddressResponse loadAddressData(Context context, int type) {
        AddressResponse response;
        String json;
        if (type == 1) {
            File addressFile = new File(FileUtil.getInternalFileDir(), ADDRESS_FILE_NAME);
            if (!addressFile.exists()) {
                return null;
            }
            json = getJson(addressFile);
        } else {
            json = readAssetsFile(context);
        }
        response = new Gson().fromJson(json, AddressResponse.class);
        if (response == null) {
            return null;
        }
        // This must run after parsing, because Gson fills only address_data and the three option
        // lists start empty.
        response.initJsonData();
        return response;
    }

    /**
     * Wraps the caller's subscriber so that a successful response also saves the server's last
     * update time.
     */
    public static void loadAddressPackage(ApiSubscriber2<AddressZip> subscriber) {
        GetData.getAddressZip(MyApplication.getInstance(), new LoadPackageSubscriber(subscriber));
    }

    /**
     * Returns true if any of four checks holds: the file is missing, no timestamp was ever saved
     * (the -1 default), the server time is newer, or the saved tenant key differs from the current
     * business number. For example, saved 1000 and server 1500 give true. Saved 1000 and server
     * 1000 give false when the file exists and the tenant matches.
     */
    public static boolean needUpdateAddress(long serverLatUpdate) {
        File addressFile = new File(FileUtil.getInternalFileDir(), ADDRESS_FILE_NAME);
        long lastUpdateTime = SharePreferenceUtil.newUtils().getLong(LAST_UPDATE_TIME, -1L);
        String tenantKey = SharePreferenceUtil.newUtils().getString("tenant_address_key");
        //remote time is newer or no address file or contains different tenant
        return !addressFile.exists()
                || lastUpdateTime < 0
                || serverLatUpdate > lastUpdateTime
                || !TextUtils.equals(tenantKey, MyApplication.getInstance().getBusinessNum());
    }

    /**
     * The buffer is sized from available(), filled by a single read and decoded as UTF-8. On
     * IOException the method returns a fixed message string instead of the empty default, and
     * loadAddressData hands that text to Gson.
     */
    public static String readAssetsFile(Context context) {
        String json = "";
        try {
            InputStream is = context.getAssets().open(ADDRESS_FILE_NAME);

            int size = is.available();

            // Read the entire asset into a local byte buffer.
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();

            // Convert the buffer into a string.
            json = new String(buffer, "utf-8");

        } catch (IOException e) {
            e.printStackTrace();
            return "读取错误，请检查文件名";
        }
        return json;
    }

    /**
     * Gson fills address_data from the JSON key of the same name. The three option lists are then
     * built from it by initJsonData.
     */
    public static class AddressResponse {

        private List<AddressDateBean> address_data;

        /**
         * Level one is replaced by the provinces list of the country entry. It shares that list
         * rather than copying it.
         */
        private List<AddressDateBean.ProvincesBean> options1Items = new ArrayList<>();
        /**
         * Level two is index-aligned with options1Items: entry p holds the cities of province p.
         */
        private ArrayList<ArrayList<AddressDateBean.ProvincesBean.CitiesBean>> options2Items = new ArrayList<>();
        /**
         * At level three, entry p, c holds the districts of city c in province p, and each holds
         * at least one element.
         */
        private ArrayList<ArrayList<ArrayList<AddressDateBean.ProvincesBean.CitiesBean.DistrictsBean>>> options3Items = new ArrayList<>();

        public List<AddressDateBean> getAddress_data() {
            return address_data;
        }

        public List<AddressDateBean.ProvincesBean> getOptions1Items() {
            return options1Items;
        }

        public ArrayList<ArrayList<AddressDateBean.ProvincesBean.CitiesBean>> getOptions2Items() {
            return options2Items;
        }

        public ArrayList<ArrayList<ArrayList<AddressDateBean.ProvincesBean.CitiesBean.DistrictsBean>>> getOptions3Items() {
            return options3Items;
        }

        /**
         * Handles only entries whose country_code is exactly "CN" and skips the rest. It expects
         * address_data, each provinces list and each cities list to be non-null. The level-two and
         * level-three lists are appended to rather than reset, so each call adds one entry per
         * province. For example, two provinces with 3 and 1 cities give options2Items entries of
         * sizes 3 and 1, and options3Items takes the same shape.
         */
        public void initJsonData() {

            //Push data into address picker, empty data field force update
            for (int i = 0; i < address_data.size(); i++) {
                if (!TextUtils.equals(address_data.get(i).getCountry_code(), "CN")) {
                    // current only support China
                    continue;
                }

                options1Items = address_data.get(i).getProvinces();
                ArrayList<AddressDateBean.ProvincesBean.CitiesBean> cityList;
                //Third data level -a list of districts
                ArrayList<ArrayList<AddressDateBean.ProvincesBean.CitiesBean.DistrictsBean>> area_list;
                for (int c = 0; c < address_data.get(i).getProvinces().size(); c++) {
                    //check has city
                    cityList = new ArrayList<>();

                    area_list = new ArrayList<>();
                    for (int d = 0; d < address_data.get(i).getProvinces().get(c).getCities().size(); d++) {
                        // Each city is copied into a fresh list, so later edits to the picker
                        // lists do not change the parsed province's own cities list.
                        cityList.add(address_data.get(i).getProvinces().get(c).getCities().get(d));

                        ArrayList<AddressDateBean.ProvincesBean.CitiesBean.DistrictsBean> districtList = new ArrayList<>();
                        //check has data
                        if (address_data.get(i).getProvinces().get(c).getCities().get(d).getDistricts() == null ||
                                address_data.get(i).getProvinces().get(c).getCities().get(d).getDistricts().size() == 0) {
                            // A city with null or empty districts gets one blank placeholder
                            // district (empty name, id 0). This keeps an entry at level three for
                            // every city.
                            districtList.add(new AddressDateBean.ProvincesBean.CitiesBean.DistrictsBean());
                        } else {
                            for (int e = 0; e < address_data.get(i).getProvinces().get(c).getCities().get(d).getDistricts().size(); e++) {
                                districtList.add(address_data.get(i).getProvinces().get(c).getCities().get(d).getDistricts().get(e));
                            }
                        }
                        area_list.add(districtList);
                    }
                    // Added once per province, after its cities are walked, which keeps the
                    // indexes aligned with options1Items.
                    options2Items.add(cityList);
                    options3Items.add(area_list);
                }
            }
        }

        public void setAddress_data(List<AddressDateBean> address_data) {
            this.address_data = address_data;
        }

        public void setOptions1Items(List<AddressDateBean.ProvincesBean> options1Items) {
            this.options1Items = options1Items;
        }

        public void setOptions2Items(ArrayList<ArrayList<AddressDateBean.ProvincesBean.CitiesBean>> options2Items) {
            this.options2Items = options2Items;
        }

        public void setOptions3Items(ArrayList<ArrayList<ArrayList<AddressDateBean.ProvincesBean.CitiesBean.DistrictsBean>>> options3Items) {
            this.options3Items = options3Items;
        }

        /**
         * Country level of the parsed JSON. The picker shows country_name.
         */
        public static class AddressDateBean implements IPickerViewData {

            private String country_code;
            private int country_id;
            private String country_name;
            private String short_name;
            private List<ProvincesBean> provinces;

            public String getCountry_code() {
                return country_code;
            }

            public int getCountry_id() {
                return country_id;
            }

            public String getCountry_name() {
                return country_name;
            }

            @Override
            public String getPickerViewText() {
                return country_name;
            }

            public List<ProvincesBean> getProvinces() {
                return provinces;
            }

            public String getShort_name() {
                return short_name;
            }

            public void setCountry_code(String country_code) {
                this.country_code = country_code;
            }

            public void setCountry_id(int country_id) {
                this.country_id = country_id;
            }

            public void setCountry_name(String country_name) {
                this.country_name = country_name;
            }

            public void setProvinces(List<ProvincesBean> provinces) {
                this.provinces = provinces;
            }

            public void setShort_name(String short_name) {
                this.short_name = short_name;
            }

            public static class ProvincesBean implements IPickerViewData {

                /**
                 * province_name
                 * province_code : 0
                 * province_id : 1
                 * cities : [{"city_name":"台北","city_code":"0","city_id":19,"districts":[{"district_name":"公园街道","district_code":"0","district_id":30}]}]
                 */

                private String province_name;
                private String province_code;
                private int province_id;
                private List<CitiesBean> cities;

                public List<CitiesBean> getCities() {
                    return cities;
                }

                @Override
                public String getPickerViewText() {
                    return province_name;
                }

                public String getProvince_code() {
                    return province_code;
                }

                public int getProvince_id() {
                    return province_id;
                }

                public String getProvince_name() {
                    return province_name;
                }

                public void setCities(List<CitiesBean> cities) {
                    this.cities = cities;
                }

                public void setProvince_code(String province_code) {
                    this.province_code = province_code;
                }

                public void setProvince_id(int province_id) {
                    this.province_id = province_id;
                }

                public void setProvince_name(String province_name) {
                    this.province_name = province_name;
                }

                public static class CitiesBean implements IPickerViewData {

                    private String city_name;
                    /**
                     * Typed as Object so Gson accepts any JSON type here: a JSON string becomes a
                     * String and a number becomes a Double.
                     */
                    private Object city_code;
                    private int city_id;
                    private List<DistrictsBean> districts;

                    public Object getCity_code() {
                        return city_code;
                    }

                    public int getCity_id() {
                        return city_id;
                    }

                    public String getCity_name() {
                        return city_name;
                    }

                    public List<DistrictsBean> getDistricts() {
                        return districts;
                    }

                    public String getPickerViewText() {
                        return city_name;
                    }

                    public void setCity_code(Object city_code) {
                        this.city_code = city_code;
                    }

                    public void setCity_id(int city_id) {
                        this.city_id = city_id;
                    }

                    public void setCity_name(String city_name) {
                        this.city_name = city_name;
                    }

                    public void setDistricts(List<DistrictsBean> districts) {
                        this.districts = districts;
                    }

                    public static class DistrictsBean implements IPickerViewData {
                        /**
                         * These defaults are what the blank placeholder district carries, so its
                         * picker text is an empty string.
                         */
                        private Object district_code = null;
                        private String district_name = "";
                        private int district_id = 0;

                        /**
                         * The constructor is private but still callable from initJsonData, because
                         * code inside the outer class can reach private members of its nested
                         * classes. Gson can also create instances through it.
                         */
                        private DistrictsBean() {
                        }

                        public Object getDistrict_code() {
                            return district_code;
                        }

                        public int getDistrict_id() {
                            return district_id;
                        }

                        public String getDistrict_name() {
                            return district_name;
                        }

                        public void setDistrict_code(Object district_code) {
                            this.district_code = district_code;
                        }

                        public void setDistrict_id(int district_id) {
                            this.district_id = district_id;
                        }

                        public void setDistrict_name(String district_name) {
                            this.district_name = district_name;
                        }

                        @Override
                        public String getPickerViewText() {
                            return district_name;
                        }
                    }
                }
            }
        }
    }

    /**
     * Forwards start, error and success callbacks to the wrapped subscriber. It passes a null
     * context to its own superclass constructor.
     */
    private static class LoadPackageSubscriber extends ApiSubscriber2<AddressZip> {

        ApiSubscriber2<AddressZip> subscriber;

        public LoadPackageSubscriber(ApiSubscriber2<AddressZip> subscriber) {
            super(null);
            this.subscriber = subscriber;
        }

        @Override
        public void errorResponse(HttpResponse<AddressZip> response, Throwable t) {
            subscriber.errorResponse(response, t);
        }

        @Override
        public void onError(Throwable e) {
            subscriber.onError(e);
        }

        @Override
        public void onStart() {
            subscriber.onStart();
        }

        @Override
        public void successfulResponse(AddressZip address) {
            subscriber.successfulResponse(address);
            // Saved as epoch milliseconds after the wrapped subscriber has run. needUpdateAddress
            // compares this value with the server's time.
            SharePreferenceUtil.newUtils().putLong(LAST_UPDATE_TIME, address.getLast_time().getTime());
        }
    }
}
