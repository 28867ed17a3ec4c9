/*
 * Represents one product cached in Realm. It holds search keys (id, pinyin, sku, ean13),
 * classification ints, price and unit data, flags, and lists of ingredients, flavors, package
 * children, variants and pub categories. Persisted fields are always read and written through
 * realmGet$/realmSet$, so a managed proxy can back them with the database. Fields marked @Ignore
 * (allocateCount, exchangePrice, qty, inputNum, reocordCode, color_name, size_name, selectType,
 * is_delete, isComeFormH5) are plain Java fields that Realm neither saves nor reloads. Some
 * IProductRealm answers are computed rather than stored: getParent_id is constant and
 * isVariantProduct tests type.
 */
package com.selriria.shopforce.databases;

import io.realm.ProductRealmRealmProxyInterface;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.Index;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

/**
 * Serves as an IProductRealm implementation, so callers typed against that interface see stored
 * values, ignored in-memory values and computed answers through the same methods.
 */
public class ProductRealm extends RealmObject implements IProductRealm, ProductRealmRealmProxyInterface {
    /**
     * As primary key, id is unique among stored products, and the index makes lookups by id fast.
     */
    @PrimaryKey
    @Index
    private int id;
    private String name;//名称
    /**
     * pinyin, sku, ean13, type, category and sale_ok are indexed, so equality queries on them use
     * an index at the cost of extra work on every write.
     */
    @Index
    private String pinyin;//拼音
    @Index
    private String sku;//本地产品号
    private int org_brand;//厂家名称
    @Index
    private String ean13;//条形码
    @Index
    private String type;
    @Index
    private int category;//大类
    private int subclass;//中类
    private int bigclass;//小类
    /**
     * On an unmanaged instance these list fields stay null until a setter fills them; on a managed
     * object Realm supplies the list from the database.
     */
    private RealmList<IngredientRealm> ingredient;//成分
    private RealmList<FlavorRealm> flavor;//口味
    private int sex;//性别
    private String uomName;//单位名字
    private int uom_id;//单位id
    private boolean is_promotion;//是否促销商品
    private RealmList<PackageProductRealm> package_products;//组合商品字段
    private double sale_price;//价格
    private int brand;
    /**
     * count is a stored double, separate from the ignored int qty that getQty returns.
     */
    private double count;//数量
    private String categories;//分类
    @Ignore
    private String color_name;
    @Ignore
    private String size_name;
    private String notes;
    /**
     * allocateCount lives only in memory; the constructor sets it to 0, so each fresh instance,
     * managed or not, starts there.
     */
    @Ignore
    private double allocateCount;//调拨数量

    /**
     * exchangePrice is also in memory only and reads 0.0 unless setExchangePrice ran on this same
     * instance.
     */
    @Ignore
    private double exchangePrice;//兑换价格

    /**
     * qty is an in-memory int and is not derived from the stored count.
     */
    @Ignore
    private int qty;//可销售数量
    /**
     * is_delete and isComeFormH5 are plain ignored flags; they start false on every new instance
     * and are lost when the object is discarded.
     */
    @Ignore
    private boolean is_delete;//可售是否删除
    @Ignore
    private boolean isComeFormH5;//是否从H5订单进入
    /**
     * sale_ok is the value returned by both canSale and isSale_ok.
     */
    @Index
    private boolean sale_ok;//是否可售
    private RealmList<VariantProductRealm> variant_products;
    private RealmList<VariantRealm> variant_info;//变现信息

    /**
     * is_enable_bom is returned by both getIs_enable_bom and isIs_enable_bom.
     */
    private boolean is_enable_bom;

    private int sale_uom;
    private int purchase_uom;
    /**
     * numberId is a long, unlike the other int ids, so values above Integer.MAX_VALUE fit here.
     */
    private long numberId;//属性组合到的id
    private String industry;//行业id成员id
    /**
     * inputNum is kept as a String and starts at "0" on each new Java instance, including each
     * managed object Realm hands back, because it is not stored.
     */
    @Ignore
    private String inputNum = "0";//可销售数量
    /**
     * reocordCode is in memory only; a value set on one object is not seen by another object for
     * the same stored row.
     */
    @Ignore
    private String reocordCode;//扫入去重
    private int series;//系列
    private int wave;//波段
    private int year;//年份
    private int season;//季节
    private int settle_class;//结算分类
    private String short_name;//简称
    private String image_url;
    /**
     * selectType is held by reference: getSelectType returns the same array given to
     * setSelectType, so a caller changing its elements changes what this product holds.
     */
    @Ignore
    private String[] selectType;
    private boolean inventory_ok;
    private boolean is_accessory;
    private boolean reload_ok;
    /**
     * pub_category holds RealmInt objects.
     */
    private RealmList<RealmInt> pub_category;

    /**
     * After a managed proxy gets its context injected, the constructor sets allocateCount to 0 and
     * inputNum to "0", so both ignored fields have known values on every instance.
     */
    public ProductRealm() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        allocateCount = 0;
        inputNum = "0";
    }

    @Override
    public String getPinyin() {
        return realmGet$pinyin();
    }

    /**
     * Answers the interface's saleability question straight from the stored sale_ok flag.
     */
    @Override
    public boolean canSale() {
        return realmGet$sale_ok();
    }

    /**
     * Reads the ignored field directly, not through a realmGet$ method, so on a managed object it
     * shows only what was set on this Java instance.
     */
    public double getAllocateCount() {
        return allocateCount;
    }

    public int getBigclass() {
        return realmGet$bigclass();
    }

    @Override
    public int getBrand() {
        return realmGet$brand();
    }

    public String getCategories() {
        return realmGet$categories();
    }

    public int getCategory() {
        return realmGet$category();
    }

    public String getColor_name() {
        return color_name;
    }

    public double getCount() {
        return realmGet$count();
    }

    @Override
    public String getEan13() {
        return realmGet$ean13();
    }

    /**
     * Returns the in-memory value, not a stored one; two objects for the same product can
     * disagree.
     */
    @Override
    public double getExchangePrice() {
        return exchangePrice;
    }

    public RealmList<FlavorRealm> getFlavor() {
        return realmGet$flavor();
    }

    @Override
    public int getId() {
        return realmGet$id();
    }

    @Override
    public String getImage_url() {
        return realmGet$image_url();
    }

    @Override
    public String getIndustry() {
        return realmGet$industry();
    }

    public RealmList<IngredientRealm> getIngredient() {
        return realmGet$ingredient();
    }

    /**
     * Nothing here parses inputNum, so any String a caller stored, including null, comes back
     * unchanged.
     */
    public String getInputNum() {
        return inputNum;
    }

    @Override
    public boolean getIs_enable_bom() {
        return realmGet$is_enable_bom();
    }

    @Override
    public String getName() {
        return realmGet$name();
    }

    @Override
    public String getNotes() {
        return realmGet$notes();
    }

    public long getNumberId() {
        return realmGet$numberId();
    }

    @Override
    public int getOrg_brand() {
        return realmGet$org_brand();
    }

    public RealmList<PackageProductRealm> getPackage_products() {
        return realmGet$package_products();
    }

    // Products stored here never have a parent
    @Override
    public int getParent_id() {
        // The -1 comes from no field, so a managed and an unmanaged product both return it, and no
        // setter can change it.
        return -1;
    }

    public int getPurchase_uom() {
        return realmGet$purchase_uom();
    }

    /**
     * Returns the ignored int qty; after a reload from Realm it is 0 until setQty runs again.
     */
    @Override
    public int getQty() {
        return qty;
    }

    public String getReocordCode() {
        return reocordCode;
    }

    @Override
    public double getSale_price() {
        return realmGet$sale_price();
    }

    public String getShort_name() {
        return realmGet$short_name();
    }

    public int getSale_uom() {
        return realmGet$sale_uom();
    }

    public String getSize_name() {
        return size_name;
    }

    @Override
    public String getSku() {
        return realmGet$sku();
    }

    public int getSubclass() {
        return realmGet$subclass();
    }

    @Override
    public String getType() {
        return realmGet$type();
    }

    @Override
    public String getUomName() {
        return realmGet$uomName();
    }

    @Override
    public int getUom_id() {
        return realmGet$uom_id();
    }

    public RealmList<VariantRealm> getVariant_info() {
        return realmGet$variant_info();
    }

    public RealmList<VariantProductRealm> getVariant_products() {
        return realmGet$variant_products();
    }


    /**
     * is_promotion() and isIs_promotion() both return the same stored flag.
     */
    public boolean is_promotion() {
        return realmGet$is_promotion();
    }

    /**
     * isAccessory and isIs_accessory both read is_accessory.
     */
    @Override
    public boolean isAccessory() {
        return realmGet$is_accessory();
    }

    public boolean isComeFormH5() {
        return isComeFormH5;
    }

    public boolean isInventory_ok() {
        return realmGet$inventory_ok();
    }

    public boolean isIs_accessory() {
        return realmGet$is_accessory();
    }

    /**
     * is_delete is in memory only, so a product fetched again from Realm reads false here.
     */
    public boolean isIs_delete() {
        return is_delete;
    }

    public boolean isIs_enable_bom() {
        return realmGet$is_enable_bom();
    }

    public boolean isIs_promotion() {
        return realmGet$is_promotion();
    }

    public boolean isReload_ok() {
        return realmGet$reload_ok();
    }

    public boolean isSale_ok() {
        return realmGet$sale_ok();
    }

    /**
     * Calling equals on the literal makes a null type give false instead of throwing. The match is
     * case-sensitive: type "variant" gives true, while "Variant" gives false.
     */
    @Override
    public boolean isVariantProduct() {
        return "variant".equals(realmGet$type());
    }

    public RealmList<RealmInt> getPub_category() {
        return realmGet$pub_category();
    }


    public int getSeason() {
        return realmGet$season();
    }

    public int getSeries() {
        return realmGet$series();
    }

    public int getSettle_class() {
        return realmGet$settle_class();
    }


    public int getSex() {
        return realmGet$sex();
    }


    public String[] getSelectType() {
        return selectType;
    }

    public int getWave() {
        return realmGet$wave();
    }

    public int getYear() {
        return realmGet$year();
    }


    /**
     * Writes the plain field, so it needs no write transaction and nothing reaches the database.
     */
    public void setAllocateCount(double allocateCount) {
        this.allocateCount = allocateCount;
    }


    /**
     * This setter and every other setter routed through realmSet$ must run inside a Realm write
     * transaction on a managed object, or Realm throws; setters for ignored fields need none.
     */
    public void setBigclass(int bigclass) {
        realmSet$bigclass(bigclass);
    }

    public void setBrand(int brand) {
        realmSet$brand(brand);
    }

    public void setCategories(String categories) {
        realmSet$categories(categories);
    }

    public void setCategory(int category) {
        realmSet$category(category);
    }

    public void setColor_name(String color_name) {
        this.color_name = color_name;
    }

    /**
     * Sets only the in-memory flag returned by isComeFormH5.
     */
    public void setComeFormH5(boolean comeFormH5) {
        isComeFormH5 = comeFormH5;
    }

    public void setCount(double count) {
        realmSet$count(count);
    }

    @Override
    public void setEan13(String ean13) {
        realmSet$ean13(ean13);
    }

    @Override
    public void setExchangePrice(double exchangePrice) {
        this.exchangePrice = exchangePrice;
    }

    /**
     * On a managed object this replaces the stored flavor list; on an unmanaged one it keeps the
     * given list object.
     */
    public void setFlavor(RealmList<FlavorRealm> flavor) {
        realmSet$flavor(flavor);
    }


    /**
     * id is the primary key, so Realm refuses a new value on an object already stored; set it
     * before the product is first written.
     */
    @Override
    public void setId(int id) {
        realmSet$id(id);
    }

    @Override
    public void setImage_url(String image_url) {
        realmSet$image_url(image_url);
    }

    @Override
    public void setIndustry(String industry) {
        realmSet$industry(industry);
    }

    public void setIngredient(RealmList<IngredientRealm> ingredient) {
        realmSet$ingredient(ingredient);
    }

    /**
     * Stores the String as given, with no check that it holds a number.
     */
    public void setInputNum(String inputNum) {
        this.inputNum = inputNum;
    }

    public void setInventory_ok(boolean inventory_ok) {
        realmSet$inventory_ok(inventory_ok);
    }

    public void setIs_accessory(boolean is_accessory) {
        realmSet$is_accessory(is_accessory);
    }

    /**
     * Marks only this Java object; no stored state changes.
     */
    public void setIs_delete(boolean is_delete) {
        this.is_delete = is_delete;
    }

    public void setIs_enable_bom(boolean is_enable_bom) {
        realmSet$is_enable_bom(is_enable_bom);
    }

    public void setIs_promotion(boolean is_promotion) {
        realmSet$is_promotion(is_promotion);
    }

    @Override
    public void setName(String name) {
        realmSet$name(name);
    }

    @Override
    public void setNotes(String notes) {
        realmSet$notes(notes);
    }

    public void setNumberId(long numberId) {
        realmSet$numberId(numberId);
    }

    public void setOrg_brand(int org_brand) {
        realmSet$org_brand(org_brand);
    }

    /**
     * Replaces the whole package_products list rather than appending to it.
     */
    public void setPackage_products(RealmList<PackageProductRealm> package_products) {
        realmSet$package_products(package_products);
    }

    @Override
    public void setPinyin(String pinyin) {
        realmSet$pinyin(pinyin);
    }

    public void setPub_category(RealmList<RealmInt> pub_category) {
        realmSet$pub_category(pub_category);
    }

    public void setPurchase_uom(int purchase_uom) {
        realmSet$purchase_uom(purchase_uom);
    }

    /**
     * qty is independent of setCount, so setting one leaves the other unchanged.
     */
    @Override
    public void setQty(int qty) {
        this.qty = qty;
    }

    public void setReload_ok(boolean reload_ok) {
        realmSet$reload_ok(reload_ok);
    }

    public void setReocordCode(String reocordCode) {
        this.reocordCode = reocordCode;
    }

    public void setSale_ok(boolean sale_ok) {
        realmSet$sale_ok(sale_ok);
    }

    @Override
    public void setSale_price(double sale_price) {
        realmSet$sale_price(sale_price);
    }

    public void setSale_uom(int sale_uom) {
        realmSet$sale_uom(sale_uom);
    }

    public void setSeason(int season) {
        realmSet$season(season);
    }

    /**
     * Keeps the caller's array itself; later changes to it show through getSelectType.
     */
    public void setSelectType(String[] selectType) {
        this.selectType = selectType;
    }

    public void setSeries(int series) {
        realmSet$series(series);
    }

    public void setSettle_class(int settle_class) {
        realmSet$settle_class(settle_class);
    }

    public void setSex(int sex) {
        realmSet$sex(sex);
    }

    public void setShort_name(String short_name) {
        realmSet$short_name(short_name);
    }

    public void setSize_name(String size_name) {
        this.size_name = size_name;
    }

    @Override
    public void setSku(String sku) {
        realmSet$sku(sku);
    }

    public void setSubclass(int subclass) {
        realmSet$subclass(subclass);
    }

    /**
     * Changing type also changes what isVariantProduct returns, for example setting "variant"
     * makes it true.
     */
    public void setType(String type) {
        realmSet$type(type);
    }

    @Override
    public void setUomName(String uomName) {
        realmSet$uomName(uomName);
    }

    @Override
    public void setUom_id(int uom_id) {
        realmSet$uom_id(uom_id);
    }

    public void setVariant_info(RealmList<VariantRealm> variant_info) {
        realmSet$variant_info(variant_info);
    }

    public void setVariant_products(RealmList<VariantProductRealm> variant_products) {
        realmSet$variant_products(variant_products);
    }

    public void setWave(int wave) {
        realmSet$wave(wave);
    }

    public void setYear(int year) {
        realmSet$year(year);
    }

    /**
     * The realmGet$ bodies below run for unmanaged instances; a managed proxy overrides each one
     * to read the database.
     */
    @Override
    public int realmGet$bigclass() {
        return bigclass;
    }

    @Override
    public int realmGet$brand() {
        return brand;
    }

    @Override
    public String realmGet$categories() {
        return categories;
    }

    @Override
    public int realmGet$category() {
        return category;
    }

    @Override
    public double realmGet$count() {
        return count;
    }

    @Override
    public String realmGet$ean13() {
        return ean13;
    }

    /**
     * The list getters return a raw RealmList, and the typed getters such as getFlavor hand it on
     * as a typed list, relying on it holding only that element type.
     */
    @Override
    public RealmList realmGet$flavor() {
        return flavor;
    }

    @Override
    public int realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$image_url() {
        return image_url;
    }

    @Override
    public String realmGet$industry() {
        return industry;
    }

    @Override
    public RealmList realmGet$ingredient() {
        return ingredient;
    }

    @Override
    public boolean realmGet$inventory_ok() {
        return inventory_ok;
    }

    @Override
    public boolean realmGet$is_accessory() {
        return is_accessory;
    }

    @Override
    public boolean realmGet$is_enable_bom() {
        return is_enable_bom;
    }

    @Override
    public boolean realmGet$is_promotion() {
        return is_promotion;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public String realmGet$notes() {
        return notes;
    }

    @Override
    public long realmGet$numberId() {
        return numberId;
    }

    @Override
    public int realmGet$org_brand() {
        return org_brand;
    }

    @Override
    public RealmList realmGet$package_products() {
        return package_products;
    }

    @Override
    public String realmGet$pinyin() {
        return pinyin;
    }

    @Override
    public RealmList realmGet$pub_category() {
        return pub_category;
    }

    @Override
    public int realmGet$purchase_uom() {
        return purchase_uom;
    }

    @Override
    public boolean realmGet$reload_ok() {
        return reload_ok;
    }

    @Override
    public boolean realmGet$sale_ok() {
        return sale_ok;
    }

    @Override
    public double realmGet$sale_price() {
        return sale_price;
    }

    @Override
    public int realmGet$sale_uom() {
        return sale_uom;
    }

    @Override
    public int realmGet$season() {
        return season;
    }

    @Override
    public int realmGet$series() {
        return series;
    }

    @Override
    public int realmGet$settle_class() {
        return settle_class;
    }

    @Override
    public int realmGet$sex() {
        return sex;
    }

    @Override
    public String realmGet$short_name() {
        return short_name;
    }

    @Override
    public String realmGet$sku() {
        return sku;
    }

    @Override
    public int realmGet$subclass() {
        return subclass;
    }

    @Override
    public String realmGet$type() {
        return type;
    }

    @Override
    public String realmGet$uomName() {
        return uomName;
    }

    @Override
    public int realmGet$uom_id() {
        return uom_id;
    }

    @Override
    public RealmList realmGet$variant_info() {
        return variant_info;
    }

    @Override
    public RealmList realmGet$variant_products() {
        return variant_products;
    }

    @Override
    public int realmGet$wave() {
        return wave;
    }

    @Override
    public int realmGet$year() {
        return year;
    }

    /**
     * The realmSet$ bodies below only assign, with no validation; a managed proxy overrides them
     * to write the database.
     */
    @Override
    public void realmSet$bigclass(int bigclass) {
        this.bigclass = bigclass;
    }

    @Override
    public void realmSet$brand(int brand) {
        this.brand = brand;
    }

    @Override
    public void realmSet$categories(String categories) {
        this.categories = categories;
    }

    @Override
    public void realmSet$category(int category) {
        this.category = category;
    }

    @Override
    public void realmSet$count(double count) {
        this.count = count;
    }

    @Override
    public void realmSet$ean13(String ean13) {
        this.ean13 = ean13;
    }

    /**
     * On an unmanaged instance the list is kept by reference, so getFlavor later returns the same
     * list object passed in.
     */
    @Override
    public void realmSet$flavor(RealmList flavor) {
        this.flavor = flavor;
    }

    @Override
    public void realmSet$id(int id) {
        this.id = id;
    }

    @Override
    public void realmSet$image_url(String image_url) {
        this.image_url = image_url;
    }

    @Override
    public void realmSet$industry(String industry) {
        this.industry = industry;
    }

    @Override
    public void realmSet$ingredient(RealmList ingredient) {
        this.ingredient = ingredient;
    }

    @Override
    public void realmSet$inventory_ok(boolean inventory_ok) {
        this.inventory_ok = inventory_ok;
    }

    @Override
    public void realmSet$is_accessory(boolean is_accessory) {
        this.is_accessory = is_accessory;
    }

    @Override
    public void realmSet$is_enable_bom(boolean is_enable_bom) {
        this.is_enable_bom = is_enable_bom;
    }

    @Override
    public void realmSet$is_promotion(boolean is_promotion) {
        this.is_promotion = is_promotion;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public void realmSet$notes(String notes) {
        this.notes = notes;
    }

    @Override
    public void realmSet$numberId(long numberId) {
        this.numberId = numberId;
    }

    @Override
    public void realmSet$org_brand(int org_brand) {
        this.org_brand = org_brand;
    }

    /**
     * Same reference rule for package_products: the caller's list becomes this product's list.
     */
    @Override
    public void realmSet$package_products(RealmList package_products) {
        this.package_products = package_products;
    }

    @Override
    public void realmSet$pinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    @Override
    public void realmSet$pub_category(RealmList pub_category) {
        this.pub_category = pub_category;
    }

    @Override
    public void realmSet$purchase_uom(int purchase_uom) {
        this.purchase_uom = purchase_uom;
    }

    @Override
    public void realmSet$reload_ok(boolean reload_ok) {
        this.reload_ok = reload_ok;
    }

    @Override
    public void realmSet$sale_ok(boolean sale_ok) {
        this.sale_ok = sale_ok;
    }

    @Override
    public void realmSet$sale_price(double sale_price) {
        this.sale_price = sale_price;
    }

    @Override
    public void realmSet$sale_uom(int sale_uom) {
        this.sale_uom = sale_uom;
    }

    @Override
    public void realmSet$season(int season) {
        this.season = season;
    }

    @Override
    public void realmSet$series(int series) {
        this.series = series;
    }

    @Override
    public void realmSet$settle_class(int settle_class) {
        this.settle_class = settle_class;
    }

    @Override
    public void realmSet$sex(int sex) {
        this.sex = sex;
    }

    @Override
    public void realmSet$short_name(String short_name) {
        this.short_name = short_name;
    }

    @Override
    public void realmSet$sku(String sku) {
        this.sku = sku;
    }

    @Override
    public void realmSet$subclass(int subclass) {
        this.subclass = subclass;
    }

    /**
     * This assignment is what isVariantProduct later compares against "variant" on an unmanaged
     * instance.
     */
    @Override
    public void realmSet$type(String type) {
        this.type = type;
    }

    @Override
    public void realmSet$uomName(String uomName) {
        this.uomName = uomName;
    }

    @Override
    public void realmSet$uom_id(int uom_id) {
        this.uom_id = uom_id;
    }

    @Override
    public void realmSet$variant_info(RealmList variant_info) {
        this.variant_info = variant_info;
    }

    @Override
    public void realmSet$variant_products(RealmList variant_products) {
        this.variant_products = variant_products;
    }

    @Override
    public void realmSet$wave(int wave) {
        this.wave = wave;
    }

    /**
     * The last stored field set here; year, like the other ints, defaults to 0 on a new unmanaged
     * instance until set.
     */
    @Override
    public void realmSet$year(int year) {
        this.year = year;
    }
}
