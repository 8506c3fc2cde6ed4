/*
 * Groups a product id, order id, scene, position and title as public string fields with plain
 * accessors. Nothing here validates them, so any value may be null or empty. Because the fields
 * are public, a direct write and a setter call change the same value.
 */
package com.pribenia.common.bean;

public class ProdAgreBean {
    public String productId;
    public String scene;
    public String orderId;
    public String position;
    public String title;

    public String getOrderId() {
        return orderId;
    }

    public String getPosition() {
        return position;
    }

    public String getProductId() {
        return productId;
    }

    public String getScene() {
        return scene;
    }

    public String getTitle() {
        return title;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
