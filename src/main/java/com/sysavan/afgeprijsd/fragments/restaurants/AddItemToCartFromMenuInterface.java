/*
 * Callbacks that add or remove a cart item, identified by an int id.
 */
package com.sysavan.afgeprijsd.fragments.restaurants;

public interface AddItemToCartFromMenuInterface {
    void addItemToCart(int id);

    void removeItemFromCart(int id);
}
