// Stand-in for the Enhance SDK (ad and billing service): its in-app purchases API. Billing is not available here,
// so purchases answer unpaid: attempts and consumes fail, nothing is owned, restores fail, texts are the defaults.
package com.sysafen.enhance;

public class EnhanceInAppPurchases
{
	public interface PurchaseCallback
	{
		void onPurchaseSuccess();

		void onPurchaseFailed();
	}

	public interface ConsumeCallback
	{
		void onConsumeSuccess();

		void onConsumeFailed();
	}

	public interface RestoreCallback
	{
		void onRestoreSuccess();

		void onRestoreFailed();
	}

	public static boolean isSupported()
	{
		return false;
	}

	public static void attemptPurchase( String ref, PurchaseCallback callback )
	{
		// Fails at once, inside this call; the SDK answers after the store's purchase flow.
		callback.onPurchaseFailed();
	}

	public static void consume( String ref, ConsumeCallback callback )
	{
		callback.onConsumeFailed();
	}

	public static String getDisplayPrice( String ref, String defaultPrice )
	{
		return defaultPrice;
	}

	public static String getDisplayTitle( String ref, String defaultTitle )
	{
		return defaultTitle;
	}

	public static String getDisplayDescription( String ref, String defaultDescription )
	{
		return defaultDescription;
	}

	public static boolean isItemOwned( String ref )
	{
		return false;
	}

	public static int getOwnedItemCount( String ref )
	{
		return 0;
	}

	public static void manuallyRestorePurchases( RestoreCallback callback )
	{
		callback.onRestoreFailed();
	}
}
