/*
 * Stand-in for the store's billing service: no payment is made. It answers unpaid unless a test's
 * own call has set it paid; paid, it hands back a purchase made from the request.
 */
package billing;

public final class StoreBilling {
	public interface Listener {
		void onPurchased(String token, String data, String signature, String productId);

		void onUnpaid();
	}

	private static boolean paid;
	private static int orders;

	private StoreBilling() {
	}

	/** For tests only: whether the next purchases are paid. */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	public static void purchase(String productId, Listener listener) {
		if (!paid) {
			listener.onUnpaid();
			return;
		}
		String token = productId + "." + (++orders) + "." + System.currentTimeMillis();
		String data = "{\"productId\":\"" + productId + "\",\"purchaseToken\":\"" + token + "\"}";
		String signature = Integer.toHexString(data.hashCode());
		listener.onPurchased(token, data, signature, productId);
	}
}
