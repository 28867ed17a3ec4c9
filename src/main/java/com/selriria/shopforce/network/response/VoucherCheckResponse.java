/*
 * Models the reply of a voucher check: a list of vouchers, each with a numeric type code, a
 * numeric state code and a code string. The two enums translate between those integers and named
 * constants, and the two adapter classes connect that translation to Gson. Deserialization turns
 * the numbers into constants, and serialization writes them back as numbers. The query helpers on
 * the outer class accept a null or empty list. The description getters read localized text through
 * the application instance and return an empty string when a type or state is missing.
 */
package com.selriria.shopforce.network.response;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.annotations.SerializedName;
import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.R;

import java.lang.reflect.Type;
import java.util.List;

public class VoucherCheckResponse {

    /**
     * Gson leaves this null when the JSON has no result key, so each helper below checks for null
     * before reading it.
     */
    private List<VoucherResponseData> result;

    public List<VoucherResponseData> getResult() {
        return result;
    }

    /**
     * Returns true at the first entry that is both an inventory voucher and in the in-progress
     * state. An inventory voucher in any other state does not count, and neither does an entry
     * whose type or state is null. For example, entries (type 1, state 4) and (type 1, state 5)
     * give true because of the second, while a null or empty list gives false.
     */
    public boolean hasInventoryVoucher() {
        if (result != null && !result.isEmpty()) {
            for (VoucherResponseData responseData : result) {
                if (responseData.getVoucherType() == VoucherType.InventoryVoucher) {
                    if (responseData.getVoucherState() == VoucherState.InventoryInProgress) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * True only when the list exists and holds at least one entry, whatever the entries' types or
     * states.
     */
    public boolean hasVouchers() {
        if (result != null && !result.isEmpty()) {
            return true;
        }
        return false;

    }

    public void setResult(List<VoucherResponseData> result) {
        this.result = result;
    }

    /**
     * A missing list counts as zero, so callers can count without their own null check; an empty
     * list also gives zero through size().
     */
    public int voucherCount() {
        if (result == null) {
            return 0;
        }
        return result.size();
    }


    /**
     * One voucher from the list. The SerializedName keys map the JSON names type, state and code
     * onto these fields. The two enum fields are filled through the adapters below wherever those
     * adapters are registered with Gson.
     */
    public static class VoucherResponseData {
        @SerializedName("type")
        VoucherType voucherType;
        @SerializedName("state")
        VoucherState voucherState;

        @SerializedName("code")
        String code;

        public String getCode() {
            return code;
        }

        public VoucherState getVoucherState() {
            return voucherState;
        }

        /**
         * Returns an empty string instead of null when the state is missing, either because the
         * JSON had no state or because it carried a number that getByValue does not know.
         */
        public String getVoucherStateDes() {
            if (voucherState == null) {
                return "";
            }
            return voucherState.getVoucherStateDes();
        }

        public VoucherType getVoucherType() {
            return voucherType;
        }

        /**
         * Same guard as for the state: a missing or unmapped type gives an empty string.
         */
        public String getVoucherTypeDes() {

            if (voucherType == null) {
                return "";
            }
            return voucherType.getVoucherTypeDes();
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setVoucherState(VoucherState voucherState) {
            this.voucherState = voucherState;
        }

        public void setVoucherType(VoucherType voucherType) {
            this.voucherType = voucherType;
        }
    }

    /**
     * Converts VoucherType to and from its integer code. Gson applies an adapter only where it has
     * been registered, and without one it reads and writes enum constant names instead of numbers.
     */
    public static class VoucherTypeTypeAdapters implements JsonSerializer<VoucherType>, JsonDeserializer<VoucherType> {
        @Override
        public VoucherType deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            // getAsInt reads the JSON number and throws if the element is not numeric. An unknown
            // code such as 11 makes getByValue return null, so the field is left null and no error
            // is raised.
            return VoucherType.getByValue(json.getAsInt());
        }

        @Override
        public JsonElement serialize(VoucherType src, Type typeOfSrc, JsonSerializationContext context) {
            // Writes the constant's own code, so serializing and then deserializing gives back the
            // same constant.
            return new JsonPrimitive(src.getValue());
        }
    }

    /**
     * Same scheme for VoucherState, whose codes start at 0 instead of 1.
     */
    public static class VoucherStateTypeAdapters implements JsonSerializer<VoucherState>, JsonDeserializer<VoucherState> {
        @Override
        public VoucherState deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            // Code 5 maps to InventoryInProgress, the state that hasInventoryVoucher looks for.
            // Codes outside 0 to 14 give null.
            return VoucherState.getByValue(json.getAsInt());
        }

        @Override
        public JsonElement serialize(VoucherState src, Type typeOfSrc, JsonSerializationContext context) {
            return new JsonPrimitive(src.getValue());
        }
    }

    /**
     * Each constant carries the integer used on the wire, running from 1 to 10 in declaration
     * order.
     */
    public static enum VoucherType {
        InventoryVoucher(1), Order(2), ProfitLossVoucher(3), ReceiptVoucher(4), RefundVoucher(5), SameRegionAllocateInVoucher(6), SameRegionAllocateOutVoucher(7), DiffRegionAllocateInVoucher(8), DiffRegionAllocateOutVoucher(9), RepairBill(10);


        /**
         * Maps a code back to its constant with an explicit switch, so the result does not depend
         * on declaration order or ordinal(). Any value outside 1 to 10, including 0 and negatives,
         * returns null. A new constant also needs a case here, or its code will come back as null.
         */
        public static VoucherType getByValue(int value) {
            switch (value) {
                case 1:
                    return InventoryVoucher;
                case 2:
                    return Order;
                case 3:
                    return ProfitLossVoucher;
                case 4:
                    return ReceiptVoucher;
                case 5:
                    return RefundVoucher;
                case 6:
                    return SameRegionAllocateInVoucher;
                case 7:
                    return SameRegionAllocateOutVoucher;
                case 8:
                    return DiffRegionAllocateInVoucher;
                case 9:
                    return DiffRegionAllocateOutVoucher;
                case 10:
                    return RepairBill;
                default:
                    return null;
            }
        }

        /**
         * Set once by the constructor and read by the serializer.
         */
        private int value;

        private VoucherType(int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }

        /**
         * Reads the label from string resources through the application instance, so the text
         * follows the app's locale. RefundVoucher reuses a dashboard menu string rather than an
         * inventory one. Every constant has a case, so the empty default is reached only by a
         * constant added without one.
         */
        public String getVoucherTypeDes() {
            switch (this) {
                case ProfitLossVoucher:
                    return MyApplication.getInstance().getString(R.string.inventory_voucher_type_loss_profit);
                case InventoryVoucher:
                    return MyApplication.getInstance().getString(R.string.inventory_voucher_type_inventory);
                case RefundVoucher:
                    return MyApplication.getInstance().getString(R.string.dashboard_menu_refund);
                case ReceiptVoucher:
                    return MyApplication.getInstance().getString(R.string.inventory_voucher_type_receipt);
                case SameRegionAllocateOutVoucher:
                    return MyApplication.getInstance().getString(R.string.inventory_voucher_type_same_region_allocate_out);
                case SameRegionAllocateInVoucher:
                    return MyApplication.getInstance().getString(R.string.inventory_voucher_type_same_region_allocate_in);
                case DiffRegionAllocateOutVoucher:
                    return MyApplication.getInstance().getString(R.string.inventory_voucher_type_diff_region_allocate_out);
                case DiffRegionAllocateInVoucher:
                    return MyApplication.getInstance().getString(R.string.inventory_voucher_type_diff_region_allocate_in);
                case Order:
                    return MyApplication.getInstance().getString(R.string.inventory_voucher_type_order);
                case RepairBill:
                    return MyApplication.getInstance().getString(R.string.inventory_voucher_type_repair_bill);
                default:
                    return "";
            }
        }
    }

    /**
     * Codes run from 0 to 14 in declaration order, starting with Draft at 0.
     */
    public static enum VoucherState {
        Draft(0), ReadyApprove(1), ReadyDelivery(2), ReadySign(3), ReadyInventory(4), InventoryInProgress(5), InventoryComplete(6), NotPaid(7), Submitted(8), Repairing(9),ReadyAccept(10),StoreAccepted(11),Recycled(12),Canceled(13),Lose(14);

        /**
         * Explicit switch, as in VoucherType. Anything outside 0 to 14 returns null, and that null
         * leaves VoucherResponseData.voucherState empty.
         */
        public static VoucherState getByValue(int value) {
            switch (value) {
                case 0:
                    return Draft;
                case 1:
                    return ReadyApprove;
                case 2:
                    return ReadyDelivery;
                case 3:
                    return ReadySign;
                case 4:
                    return ReadyInventory;
                case 5:
                    return InventoryInProgress;
                case 6:
                    return InventoryComplete;
                case 7:
                    return NotPaid;
                case 8:
                    return Submitted;
                case 9:
                    return Repairing;
                case 10:
                    return ReadyAccept;
                case 11:
                    return StoreAccepted;
                case 12:
                    return Recycled;
                case 13:
                    return Canceled;
                case 14:
                    return Lose;
                default:
                    return null;
            }
        }

        /**
         * Fixed by the constructor and returned unchanged by getValue for serialization.
         */
        private int value;

        private VoucherState(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Resolves each state to a localized string resource through the application instance.
         * Draft uses a general text resource, while the other states use inventory voucher state
         * strings.
         */
        public String getVoucherStateDes() {
            switch (this) {
                case Draft:
                    return  MyApplication.getInstance().getString(R.string.text_draft);

                case ReadyApprove:
                    return MyApplication.getInstance().getString(R.string.inventory_voucher_state_ready_approve);

                case ReadyDelivery:
                    return MyApplication.getInstance().getString(R.string.inventory_voucher_state_ready_delivery);
                case ReadySign:
                    return MyApplication.getInstance().getString(R.string.inventory_voucher_state_ready_sign);
                case ReadyInventory:
                    return MyApplication.getInstance().getString(R.string.inventory_voucher_state_ready_inventory);
                case InventoryInProgress:
                    return MyApplication.getInstance().getString(R.string.inventory_voucher_state_inventory_inprogress);
                case InventoryComplete:
                    return MyApplication.getInstance().getString(R.string.inventory_voucher_state_inventory_complete);
                case NotPaid:
                    return MyApplication.getInstance().getString(R.string.inventory_voucher_state_not_paid);
                case Submitted:
                    return MyApplication.getInstance().getString(R.string.inventory_voucher_state_submitted);
                case Repairing:
                    return MyApplication.getInstance().getString(R.string.inventory_voucher_state_repairing);
                case ReadyAccept:
                    return MyApplication.getInstance().getString(R.string.inventory_voucher_state_ready_accept);
                case StoreAccepted:
                    return MyApplication.getInstance().getString(R.string.inventory_voucher_state_storeAccepted);
                case Recycled:
                    return MyApplication.getInstance().getString(R.string.inventory_voucher_state_recycled);
                // Canceled and Lose fall through to the same label, so only getValue or the
                // constant itself tells them apart.
                case Canceled:
                case Lose:
                    return MyApplication.getInstance().getString(R.string.inventory_voucher_state_canceled);
                default:
                    return "";
            }
        }
    }

}
