// Stand-in for the Piwik SDK's event builder (not served): builds an event, a screen view or an
// order and hands it to a Tracker.
package org.piwik.sdk;

import org.piwik.sdk.ecommerce.EcommerceItems;

public class TrackHelper {

    public static TrackHelper track() {
        return new TrackHelper();
    }

    public EventBuilder event(String category, String action) {
        return new EventBuilder(category, action);
    }

    public ScreenBuilder screen(String path) {
        return new ScreenBuilder(path);
    }

    public Order order(String orderId, int grandTotal) {
        return new Order(orderId, grandTotal);
    }

    public static class ScreenBuilder {
        private final String path;
        private String title;

        ScreenBuilder(String path) {
            this.path = path;
        }

        public ScreenBuilder title(String title) {
            this.title = title;
            return this;
        }

        public void with(Tracker tracker) {
            tracker.send("screen|" + path + "|" + title);
        }
    }

    /** An e-commerce order: totals in hundredths, and its items. */
    public static class Order {
        private final String orderId;
        private final int grandTotal;
        private int subTotal, discount, shipping;
        private EcommerceItems items;

        Order(String orderId, int grandTotal) {
            this.orderId = orderId;
            this.grandTotal = grandTotal;
        }

        public Order subTotal(int subTotal) {
            this.subTotal = subTotal;
            return this;
        }

        public Order discount(int discount) {
            this.discount = discount;
            return this;
        }

        public Order shipping(int shipping) {
            this.shipping = shipping;
            return this;
        }

        public Order items(EcommerceItems items) {
            this.items = items;
            return this;
        }

        public void with(Tracker tracker) {
            tracker.send("order|" + orderId + "|" + grandTotal + "|" + subTotal + "|" + discount + "|" + shipping
                    + "|" + (items == null ? "" : items.toString()));
        }
    }

    public static class EventBuilder {
        private final String category;
        private final String action;
        private String name;
        private Float value;

        EventBuilder(String category, String action) {
            this.category = category;
            this.action = action;
        }

        public EventBuilder name(String name) {
            this.name = name;
            return this;
        }

        public EventBuilder value(Float value) {
            this.value = value;
            return this;
        }

        public void with(Tracker tracker) {
            tracker.send(category + "|" + action + "|" + name + "|" + value);
        }
    }
}
