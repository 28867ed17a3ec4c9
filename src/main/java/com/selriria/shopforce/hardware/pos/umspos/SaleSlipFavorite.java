/*
 * Sale slip print mode whose toString maps the int value: 1 gives paperType and 2 gives
 * electricType. DefaultType also holds 2, so it prints as electricType.
 */
package com.selriria.shopforce.hardware.pos.umspos;

/**
 * 控制打印销售单的方式
 */
public enum SaleSlipFavorite {
    PaperType(1),
    ElectricType(2),
    DefaultType(2);

    int value;

    SaleSlipFavorite(int value) {
        this.value = value;
    }

    @Override
    public String toString() {
        switch (value) {
            case 1:
                return "paperType";
            case 2:
                return "electricType";
            default:
                return "defaultTyp";
        }
    }
}
