/*
 * Holds one store pack as mutable fields set one at a time. price stays a String, so no arithmetic
 * is done on it here, and both booleans start false.
 */
package com.welrolio.classes;

/**
 * A pack in the store: its texts, image, price, sku and whether it is paid.
 */
public class PositionItemPayment {
    private String name;
    private String description;
    private String image;
    private String price;
    private String sku;
    private String skuAlias;
    /**
     * tintColor has a getter but no setter, so code here can only read it; it stays null unless
     * filled directly through the field.
     */
    private String tintColor;
    /**
     * paid and local are independent flags, so a pack can be local and unpaid or paid and not
     * local.
     */
    private boolean paid;
    private boolean local;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public String getSkuAlias() {
        return skuAlias;
    }

    public void setSkuAlias(String skuAlias) {
        this.skuAlias = skuAlias;
    }

    public String getTintColor() {
        return tintColor;
    }

    public boolean isPaid() {
        return paid;
    }

    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    public boolean isLocal() {
        return local;
    }

    public void setLocal(boolean local) {
        this.local = local;
    }
}
