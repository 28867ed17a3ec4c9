// Stand-in for the Piwik SDK's e-commerce item list (not served): the items of a tracked order.
package org.piwik.sdk.ecommerce;

import java.util.ArrayList;
import java.util.List;

public class EcommerceItems {

    private final List<Item> items = new ArrayList<>();

    public void addItem(Item item) {
        items.add(item);
    }

    /** One "sku,name,category,price,quantity" per item, separated by ';'. */
    @Override
    public String toString() {
        StringBuilder out = new StringBuilder();
        for (Item item : items) {
            out.append(out.length() == 0 ? "" : ";").append(item.sku).append(',').append(item.name).append(',')
                    .append(item.category).append(',').append(item.price).append(',').append(item.quantity);
        }
        return out.toString();
    }

    public static class Item {
        private final String sku;
        private String name, category;
        private int price, quantity;

        public Item(String sku) {
            this.sku = sku;
        }

        public Item name(String name) {
            this.name = name;
            return this;
        }

        public Item category(String category) {
            this.category = category;
            return this;
        }

        public Item price(int price) {
            this.price = price;
            return this;
        }

        public Item quantity(int quantity) {
            this.quantity = quantity;
            return this;
        }
    }
}
