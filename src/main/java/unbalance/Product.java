/*
 * A store item: its sku, numeric id and item type, and whether it is owned, which starts false.
 */
package unbalance;

class Product {
    final String sku;
    final int id;
    final String itemType;
    boolean owned = false;

    Product(String sku, int id, String itemType) {
        this.sku = sku;
        this.id = id;
        this.itemType = itemType;
    }
};
