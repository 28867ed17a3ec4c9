/*
 * Bundles a category, an integer type, an import type string and a list of detail product entries
 * into one Serializable object.
 */
package com.selriria.shopforce.bean;

import java.io.Serializable;
import java.util.List;

public class EncodeImportToH5Bean implements Serializable {

    private String category;

    private int type;

    /**
     * import type */
    private String importType;

    /**
     * The field is named detail while its accessors say details, so field-based serialization such
     * as Java's uses the name detail.
     */
    private List<BaseEditH5Bean.DetailProductInfoBean> detail;

    public String getCategory() {
        return category;
    }

    public List<BaseEditH5Bean.DetailProductInfoBean> getDetails() {
        return detail;
    }

    public String getImportType() {
        return importType;
    }

    public int getType() {
        return type;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setDetails(List<BaseEditH5Bean.DetailProductInfoBean> details) {
        this.detail = details;
    }

    public void setImportType(String importType) {
        this.importType = importType;
    }

    public void setType(int type) {
        this.type = type;
    }
}
