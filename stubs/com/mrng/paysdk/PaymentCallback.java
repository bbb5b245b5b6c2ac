// Stand-in for the pay SDK's purchase callback.
package com.mrng.paysdk;

public interface PaymentCallback {

	void onBuyProductSuccess(Product product, Platform.PlatformType type);

	void onBuyProductFailure(String error, String code, Product product, Platform.PlatformType type);
}
