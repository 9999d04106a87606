// Stand-in for the Enhance SDK (ad and billing service): the connector's purchases facade, which answers as the
// core's EnhanceInAppPurchases does (unpaid).
package com.sysafen.enhance.connector;

import com.sysafen.enhance.EnhanceInAppPurchases;

public class FglEnhanceInAppPurchases extends EnhanceInAppPurchases
{
}
