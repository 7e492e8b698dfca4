// Stand-in for the Huawei HMS PayReq: the payment request built by HuaweiGateway.createPayReq.
package com.huawei.hms.support.api.entity.pay;

public class PayReq {
    public String merchantId;
    public String applicationID;
    public String requestId;
    public String amount;
    public String productName;
    public String productDesc;
    public String country;
    public String currency;
    public int sdkChannel;
    public String merchantName;
    public String serviceCatalog;
    public String extReserved;
    public String url;
    public String sign;
}
