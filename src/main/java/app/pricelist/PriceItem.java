/*
 * Carries one pricelist row between DatabaseHelper and the screens: the row id, category id, item
 * code, product name, description and the cost and sale prices, all read and written through plain
 * getters and setters.
 */
package app.pricelist;

public class PriceItem {
    int id;
    /**
     * Kept as a String although the column is INTEGER; DatabaseHelper binds it unchanged and reads
     * it back with getString.
     */
    String categoryId;
    String itemId;
    String productName;
    /**
     * Prices are floats, so values like 0.1 are held approximately; ReceiptAdapter rounds them for
     * display with %.2f.
     */
    float costPrice;
    float salePrice;
    String itemDesc;

    public String getCategoryId() {
        return categoryId;
    }

    public float getCostPrice() {
        return costPrice;
    }

    public int getId() {
        return id;
    }

    public String getItemDesc() {
        return itemDesc;
    }

    public String getItemId() {
        return itemId;
    }

    public String getProductName() {
        return productName;
    }

    public float getSalePrice() {
        return salePrice;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setCostPrice(float costPrice) {
        this.costPrice = costPrice;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setItemDesc(String itemDesc) {
        this.itemDesc = itemDesc;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setSalePrice(float salePrice) {
        this.salePrice = salePrice;
    }
}
