/*
 * Immutable card data (title, description and icon resource) for the premium feature list, created
 * only through ShopItemBuilder; any field not set stays null or 0.
 */
package com.quaretec.lunadiary.settings.inapp;

public class ShopItem {
    private String title;
    private String description;
    private int iconRes;

    public String getDescription() {
        return description;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getTitle() {
        return title;
    }

    public static class ShopItemBuilder {
        private String title;
        private String description;
        private int iconRes;

        /**
         * Copies the builder's current values, so one builder can produce several items.
         */
        public ShopItem build() {
            return new ShopItem(this);
        }
        public ShopItemBuilder setDescription(String description) {
            this.description = description;
            return this;
        }
        public ShopItemBuilder setIconRes(int iconRes) {
            this.iconRes = iconRes;
            return this;
        }
        public ShopItemBuilder setTitle(String title) {
            this.title = title;
            return this;
        }
    }
    public static ShopItemBuilder builder() {
        return new ShopItemBuilder();
    }

    /**
     * Private, so every item comes from a builder.
     */
    private ShopItem(ShopItemBuilder builder) {
        this.title = builder.title;
        this.description = builder.description;
        this.iconRes = builder.iconRes;
    }
}
