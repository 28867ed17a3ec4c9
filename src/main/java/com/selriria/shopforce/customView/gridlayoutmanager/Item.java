package com.selriria.shopforce.customView.gridlayoutmanager;

/**
 * An item of the GridLayoutManager: it spans from start to end (in dp) along its strip.
 */
public abstract class Item {

    public abstract int getStart();

    public abstract int getEnd();

    public static class SimpleItem extends Item {
        private final int row;
        private final int col;
        private int start;
        private int end;

        public SimpleItem(int row, int col) {
            this.row = row;
            this.col = col;
        }

        @Override
        public int getStart() {
            return start;
        }

        public void setStart(int start) {
            this.start = start;
        }

        @Override
        public int getEnd() {
            return end;
        }

        public void setEnd(int end) {
            this.end = end;
        }
    }
}
