/*
 * Order details a game passes to VivoUnionSDK.pay; all seven fields are final and set once in the
 * constructor, but only productId and vivoOrder have getters.
 */
package com.vivo.unionsdk.open;

public class VivoPayInfo {
    private final String account;
    private final String productDesc;
    private final String orderAmount;
    private final String vivoSignature;
    private final String productId;
    private final String vivoOrder;
    private final String extInfo;

    /**
     * No argument is checked, so null values are stored as given.
     */
    public VivoPayInfo(String account, String productDesc, String orderAmount, String vivoSignature,
                       String productId, String vivoOrder, String extInfo) {
        this.account = account;
        this.productDesc = productDesc;
        this.orderAmount = orderAmount;
        this.vivoSignature = vivoSignature;
        this.productId = productId;
        this.vivoOrder = vivoOrder;
        this.extInfo = extInfo;
    }

    public String getProductId() {
        return productId;
    }

    public String getVivoOrder() {
        return vivoOrder;
    }
}
