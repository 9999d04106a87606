/*
 * Data for one open graph action, read by ShareContent; photos starts empty rather than null.
 */
package com.elsarix.extension.facebookapi.controller.share;

import java.util.ArrayList;

public class ShareOpenGraphActionContent
{
    public String actionType = null;
    public String objectName = null;
    public ShareOpenGraphObjectContent object = null;
    public ArrayList<SharePhotoContent> photos = new ArrayList<>();
}
