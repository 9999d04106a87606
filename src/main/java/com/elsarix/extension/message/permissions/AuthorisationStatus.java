/*
 * String constants naming authorisation states; AuthorisationActivity picks DENIED,
 * SHOULD_EXPLAIN, AUTHORISED or NOT_DETERMINED as the event status.
 */
package com.elsarix.extension.message.permissions;

public class AuthorisationStatus
{
    public static final String      DENIED = "denied";
    public static final String      SHOULD_EXPLAIN = "should_explain";
    public static final String      AUTHORISED = "authorised";
    public static final String      RESTRICTED = "restricted";
    public static final String      UNKNOWN = "unknown";
    public static final String      NOT_DETERMINED = "not_determined";
}
