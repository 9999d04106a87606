package com.elsarix.extension.facebookapi.events;

/**
 * Data of the message dialog events, of the same shape as the share dialog's.
 */
public class MessageDialogEvent extends ShareDialogEvent
{
}
