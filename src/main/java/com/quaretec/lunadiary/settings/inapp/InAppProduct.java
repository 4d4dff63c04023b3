/*
 * Holds the store and display data for one purchasable item, assembled through the nested Builder
 * and then read through getters. A caller chains Builder setters and calls build(), and the
 * private constructor copies each builder field into the new product, so later builder changes do
 * not reach products already built. After building, only title, subtitle, price and the public
 * enabled flag can change; every other field keeps its built value.
 */
package com.quaretec.lunadiary.settings.inapp;

public class InAppProduct {
    private int level;
    private int quantity;
    private String priceText;
    private String currencyCode;
    private String description;
    private String title;
    private String subtitle;
    private String price;
    private boolean consumable;
    /**
     * Public and mutable, unlike the other fields, so code holding a product can toggle it
     * directly without a setter.
     */
    public boolean enabled;
    private String key;
    private String productId;
    private int color;
    private int iconRes;

    /**
     * Each call gives a fresh Builder whose quantity starts at -1 and whose other fields start at
     * the Java defaults.
     */
    public static Builder newBuilder() { return new Builder(); }

    public int getLevel() {
        return level;
    }

    public int getQuantity() {
        return quantity;
    }

    public String getPriceText() {
        return priceText;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public String getDescription() {
        return description;
    }

    public String getPrice() {
        return price;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }

    public boolean getConsumable() { return consumable; }

    public String getKey() { return key; }

    public String getProductId() { return productId; }

    public int getColor() { return color; }

    public int getIconRes() { return iconRes; }

    /**
     * These three setters replace text that may be filled in after the product is built.
     */
    public void setPrice(String price) {
        this.price = price;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * The first ten fields come through the Builder's static read helpers and the last four
     * through direct field access; both reach the same private fields, since an outer class may
     * read a nested class's private members.
     */
    private InAppProduct(InAppProduct.Builder builder) {
        super();
        this.title = Builder.readTitle(builder);
        this.subtitle = Builder.readSubtitle(builder);
        this.price = Builder.readPrice(builder);
        this.currencyCode = Builder.readCurrencyCode(builder);
        this.priceText = Builder.readPriceText(builder);
        this.description = Builder.readDescription(builder);
        this.quantity = Builder.readQuantity(builder);
        this.level = Builder.readLevel(builder);
        this.enabled = Builder.readEnabled(builder);
        this.consumable = Builder.readConsumable(builder);
        this.key = builder.key;
        this.productId = builder.productId;
        this.color = builder.color;
        this.iconRes = builder.iconRes;
    }

    /**
     * Mutable, chainable accumulator: each setter stores its argument and returns the same
     * Builder, so calls can be strung together and build() can be called more than once, each time
     * yielding a separate product from the current values.
     */
    public static class Builder {
        private int level;
        /**
         * Starts at -1 rather than 0, so a product built without setQuantity reports -1.
         */
        private int quantity = -1;
        private String priceText;
        private String currencyCode;
        private String description;
        private String title;
        private String subtitle;
        private String price;
        private boolean consumable;
        private boolean enabled;
        private String key;
        private String productId;
        private int color;
        private int iconRes;

        public Builder() { }

        public Builder setKey(String key) {
            this.key = key;
            return this;
        }

        public Builder setProductId(String productId) {
            this.productId = productId;
            return this;
        }

        public Builder setColor(int color) {
            this.color = color;
            return this;
        }

        public Builder setIconRes(int iconRes) {
            this.iconRes = iconRes;
            return this;
        }

        public Builder setQuantity(int quantity) {
            this.quantity = quantity;
            return this;
        }

        public Builder setLevel(int level) {
            this.level = level;
            return this;
        }

        public Builder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public Builder setConsumable(boolean consumable) {
            this.consumable = consumable;
            return this;
        }

        public InAppProduct build() { return new InAppProduct(this); }

        /**
         * Static readers used by the InAppProduct constructor; each returns the named field of the
         * given builder unchanged, or null for a string that was never set.
         */
        static String readPrice(Builder builder) {
            return builder.price;
        }

        static String readSubtitle(Builder builder) {
            return builder.subtitle;
        }

        static String readPriceText(Builder builder) {
            return builder.priceText;
        }

        static String readCurrencyCode(Builder builder) {
            return builder.currencyCode;
        }

        static String readDescription(Builder builder) {
            return builder.description;
        }

        static String readTitle(Builder builder) {
            return builder.title;
        }

        static int readLevel(Builder builder) {
            return builder.level;
        }

        static int readQuantity(Builder builder) {
            return builder.quantity;
        }

        static boolean readConsumable(Builder builder) {
            return builder.consumable;
        }

        static boolean readEnabled(Builder builder) {
            return builder.enabled;
        }

        public Builder setSubtitle(String subtitle) {
            this.subtitle = subtitle;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setDescription(String description) {
            this.description = description;
            return this;
        }

        public Builder setCurrencyCode(String currencyCode) {
            this.currencyCode = currencyCode;
            return this;
        }

        public Builder setPriceText(String priceText) {
            this.priceText = priceText;
            return this;
        }

    }

}
