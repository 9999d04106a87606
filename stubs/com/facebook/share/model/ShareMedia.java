// Stand-in for the Facebook SDK (sign-in and social service, not reachable here): the base of a photo or video in shared media.
package com.facebook.share.model;

public abstract class ShareMedia
{
}
