/*
 * Shows the rows of an inventory import that failed, each as a SKU and a count, inside a
 * ListDialog popup. getView binds ImportRawResult entries from the adapter's own list, while
 * createLabelView and bindLabelView build a label row from plain strings using the same item
 * layout.
 */
package com.selriria.shopforce.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selriria.shopforce.R;
import com.selriria.shopforce.customView.ListDialog;
import com.selriria.shopforce.tools.importer.RawResult;

import java.util.ArrayList;
import java.util.List;

public class InventoryImportFailedAdapter extends ListDialog.PopupListAdapter {

    /**
     * Filled once in the constructor and never changed afterwards, so later edits to the caller's
     * list do not show up here.
     */
    private List<ImportRawResult> skus = new ArrayList<>();
    private LayoutInflater inflater;

    public InventoryImportFailedAdapter(Context context, List<ImportRawResult> list){
        // A null list leaves the adapter empty, so getCount returns 0.
        if (list != null){
            this.skus.addAll(list);
        }
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void bindLabelView(View view, List<String> item) {
        // Index 0 fills the SKU column and index 1 the number column, so fewer than two strings
        // leaves the view as inflated.
        if (item == null || item.size() < 2){
            return;
        }
        // Only the label row gets this background; rows bound in getView set none.
        view.setBackgroundResource(R.color.light_gray);
        TextView sku = view.findViewById(R.id.inventory_import_sku);
        sku.setText(item.get(0));
        TextView number = view.findViewById(R.id.inventory_import_number);
        number.setText(item.get(1));
    }

    @Override
    public View createLabelView() {
        return inflater.inflate(R.layout.layout_import_inventory_failed_item, null, false);
    }

    @Override
    public int getCount() {
        return skus.size();
    }

    @Override
    public ImportRawResult getItem(int position) {
        // A position at or past the end yields null, which getView renders as an unfilled row.
        if (position >= skus.size()){
            return null;
        }
        return skus.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused when the list passes one in; inflation happens only otherwise.
        if (convertView == null){
            convertView = inflater.inflate(R.layout.layout_import_inventory_failed_item, parent, false);
        }
        ImportRawResult sku = getItem(position);
        if (sku == null){
            return convertView;
        }
        TextView skuText = convertView.findViewById(R.id.inventory_import_sku);
        skuText.setText(sku.getSku());
        TextView number = convertView.findViewById(R.id.inventory_import_number);
        // Appending "" turns the int into text, because setText(int) would treat the number as a
        // string resource id.
        number.setText(sku.getNumber() + "");
        return convertView;
    }

    /**
     * Holds one failed import row, a SKU string and an integer count, filled through its setters.
     */
    public static class ImportRawResult implements RawResult {

        private String sku;

        private int number;

        public int getNumber() {
            return number;
        }

        public String getSku() {
            return sku;
        }

        public void setNumber(int number) {
            this.number = number;
        }

        public void setSku(String sku) {
            this.sku = sku;
        }
    }
}
