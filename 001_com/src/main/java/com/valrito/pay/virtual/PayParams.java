/*
 * Mutable bean for one channel payment, filled field by field with no checks. The four role and
 * server fields have setters but no getters, so only reflection-based serialisation can read them
 * back.
 */
package com.valrito.pay.virtual;

/**
 * 渠道支付参数
 */
public class PayParams {
    private String orderId;
    /**
     * A String, so its unit and format are whatever the caller writes; nothing here parses it.
     */
    private String price;
    /**
     * productId, productName and productDesc are independent; no rule here ties one to another.
     */
    private String productId;
    private String productName;
    private String productDesc;
    private String roleId;
    private String roleName;
    private String serverId;
    private String serverName;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }
}
