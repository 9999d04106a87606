/*
 * String constants naming the mail compose event, its completion code, and the attachment error
 * event.
 */
package com.elsarix.extension.message.events;

public class MessageEvent
{

    //####################################
    // Mail Events
    //####################################

    //	Compose dialog
    public static String MESSAGE_MAIL_COMPOSE                   = "message:mail:compose";
    /**
     * A bare word, not a colon-separated message:mail: name like the other two constants.
     */
    public static String MESSAGE_MAIL_COMPOSE_COMPLETE          = "complete";

    public static String MESSAGE_MAIL_ATTACHMENT_ERROR     = "message:mail:attachment:error";

}
