/*
 * Carries a print_task list of PrintTask entries, each with a doc_no string and a doc_type held as
 * a CloudPrintVoucherType. The nested adapter converts doc_type in both directions: parse turns a
 * JSON string into a constant, and toString turns a constant back into its ordinal as text.
 */
package com.selriria.shopforce.network.response;

import android.text.TextUtils;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.annotations.SerializedName;

import java.lang.reflect.Type;
import java.util.List;

public class CloudPrintTask {

    @SerializedName("print_task")
    private List<PrintTask> printTask;

    public List<PrintTask> getPrintTask() {
        return printTask;
    }

    public void setPrintTask(List<PrintTask> printTask) {
        this.printTask = printTask;
    }

    public enum CloudPrintVoucherType {
        /**
         * Declaration order matters. toString prints ordinal(), so reordering the constants would
         * change what serialize writes without changing what parse accepts, and written codes
         * would no longer read back as the same constant.
         */
        Default, SaleOrderReprint, SaleOrder, RefundOrder, ExchangeOrder;

        /**
         * Null or empty input, and any value other than "1" to "4", gives Default. For example,
         * "3" gives RefundOrder, while "0", "5" or " 3" give Default.
         */
        public static CloudPrintVoucherType parse(String value) {
            if (TextUtils.isEmpty(value)) {
                return Default;
            }

            switch (value) {
                case "1":
                    return SaleOrderReprint;
                case "2":
                    return SaleOrder;
                case "3":
                    return RefundOrder;
                case "4":
                    return ExchangeOrder;
            }

            return Default;
        }

        @Override
        public String toString() {
            return "" + ordinal();
        }
    }

    public static class PrintTask {
        @SerializedName("doc_no")
        private String id;
        @SerializedName("doc_type")
        private CloudPrintVoucherType type;

        public String getId() {
            return id;
        }

        public CloudPrintVoucherType getType() {
            return type;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setType(CloudPrintVoucherType type) {
            this.type = type;
        }
    }

    /**
     * Takes effect only when registered with a GsonBuilder for CloudPrintVoucherType. With it,
     * doc_type "3" reads as RefundOrder and writes back as "3", while "9" reads as Default and
     * writes back as "0".
     */
    public static class CloudPrintVoucherTypeAdapter implements JsonSerializer<CloudPrintVoucherType>, JsonDeserializer<CloudPrintVoucherType> {

        @Override
        public CloudPrintVoucherType deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            if (json == null) {
                return null;
            }

            return CloudPrintVoucherType.parse(json.getAsString());
        }

        @Override
        public JsonElement serialize(CloudPrintVoucherType src, Type typeOfSrc, JsonSerializationContext context) {
            if (src == null) {
                return null;
            }

            return new JsonPrimitive(src.toString());
        }
    }
}
