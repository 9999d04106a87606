package com.elsarix.extension.facebookapi.events;

/**
 * Data of the share API events, of the same shape as the share dialog's.
 */
public class ShareAPIEvent extends ShareDialogEvent
{
}
