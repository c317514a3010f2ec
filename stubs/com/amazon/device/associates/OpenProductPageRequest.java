// Stand-in for the Amazon Mobile Associates API's request to open a product's retail page.
package com.amazon.device.associates;

public class OpenProductPageRequest {
    final String productId;

    public OpenProductPageRequest(String productId) {
        this.productId = productId;
    }
}
