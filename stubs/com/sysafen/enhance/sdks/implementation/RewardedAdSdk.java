// Stand-in for the Enhance SDK (ad and billing service): the base of its rewarded-ad plug-ins; the plug-ins here use
// only its meta-data lookups (from CommonSdk).
package com.sysafen.enhance.sdks.implementation;

public abstract class RewardedAdSdk extends CommonSdk
{
}
