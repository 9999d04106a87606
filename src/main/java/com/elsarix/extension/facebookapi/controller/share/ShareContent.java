/*
 * Holds share parameters that callers fill in field by field, and turns them into the SDK share
 * content sent by the dialog and ShareApi controllers. toShareContent picks a builder by
 * contentType: link, photo, video, media or open graph. Each builder copies the fields that apply
 * to it, then setCommonBuilderContent adds the URL, people, ref, place and hashtag. The builders
 * print exceptions and return null instead of throwing, so null covers an unknown type, an
 * unavailable link dialog, or a failed build. Fields are read at build time, so they must be set
 * before toShareContent is called.
 */
package com.elsarix.extension.facebookapi.controller.share;

import android.graphics.Bitmap;
import android.net.Uri;

import com.elsarix.extension.facebookapi.utils.Logger;
import com.facebook.share.model.ShareHashtag;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.ShareMediaContent;
import com.facebook.share.model.ShareOpenGraphAction;
import com.facebook.share.model.ShareOpenGraphContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.ShareVideo;
import com.facebook.share.model.ShareVideoContent;
import com.facebook.share.widget.ShareDialog;

import java.util.List;

public class ShareContent
{

    public static final String TAG = ShareContent.class.getSimpleName();

    /**
     * contentType and the controllers' canShow methods compare against these strings with equals,
     * so matching is case-sensitive.
     */
    public static final String TYPE_LINK_CONTENT = "link_content";
    public static final String TYPE_PHOTO_CONTENT = "photo_content";
    public static final String TYPE_VIDEO_CONTENT = "video_content";
    public static final String TYPE_MEDIA_CONTENT = "media_content";
    public static final String TYPE_OPENGRAPH_CONTENT = "openGraph_content";

    //////////////////////////////////////////////////////////
    // SHARED FIELDS
    //
    public String contentType = "";
    /**
     * Description, title, imageUrl and quote are read only by the link builder.
     */
    public String contentDescription = null;
    public String contentTitle = null;
    public String imageUrl = null;
    public String quote = null;

    //////////////////////////////////////////////////////////
    // PHOTO CONTENT
    //
    public List<String> imageUrls = null;
    /**
     * Added after the URL photos, so in the built content the URL images come first.
     */
    public List<Bitmap> bitmaps = null;

    //////////////////////////////////////////////////////////
    // VIDEO CONTENT
    //
    public String videoUrl = null;
    public Bitmap previewPhoto = null;

    //////////////////////////////////////////////////////////
    // MEDIA CONTENT
    //
    public List<String> videoUrls = null;

    //////////////////////////////////////////////////////////
    // OPEN GRAPH CONTENT
    //
    public String previewPropertyName = null;
    /**
     * Needed for open graph content. If it or its object is null, building fails and
     * toShareContent returns null.
     */
    public ShareOpenGraphActionContent action = null;

    //////////////////////////////////////////////////////////
    // COMMON BUILDER FIELDS
    //
    public String contentUrl = null;
    public List<String> peopleIds = null;
    public String ref = null;
    public String placeId = null;
    public String shareHashTag = null;


    //////////////////////////////////////////////////////////
    // HELPER FUNCTIONS
    //

    public com.facebook.share.model.ShareContent toShareContent()
    {
        com.facebook.share.model.ShareContent shareContent = null;

        // Any other value, including the empty default, leaves the result null.
        if ( TYPE_LINK_CONTENT.equals( contentType ) )
        {
            shareContent = showShareLinkDialog();
        }
        else if ( TYPE_PHOTO_CONTENT.equals( contentType ) )
        {
            shareContent = showSharePhotoDialog();
        }
        else if ( TYPE_VIDEO_CONTENT.equals( contentType ) )
        {
            shareContent = showShareVideoDialog();
        }
        else if ( TYPE_MEDIA_CONTENT.equals( contentType ) )
        {
            shareContent = showShareMediaDialog();
        }
        else if ( TYPE_OPENGRAPH_CONTENT.equals( contentType ) )
        {
            shareContent = showShareOpenGraphContent();
        }

        return shareContent;
    }

    /**
     * Creates a {@link com.facebook.share.model.ShareContent} object for a ShareLink.
     *
     * @return the ShareLinkContent object if it is shareable.
     */
    private com.facebook.share.model.ShareContent showShareLinkDialog()
    {
        ShareLinkContent content = null;
        // Link content is built only when ShareDialog can show links, even when
        // MessageDialogController or ShareAPIController asked for it.
        if ( ShareDialog.canShow( ShareLinkContent.class ) )
        {
            ShareLinkContent.Builder shareLinkBuilder = new ShareLinkContent.Builder();
            if ( contentDescription != null )
            {
                shareLinkBuilder.setContentDescription( contentDescription );
            }
            if ( contentTitle != null )
            {
                shareLinkBuilder.setContentTitle( contentTitle );
            }
            if ( imageUrl != null )
            {
                shareLinkBuilder.setImageUrl( Uri.parse( imageUrl ) );
            }
            if ( quote != null )
            {
                shareLinkBuilder.setQuote( quote );
            }
            setCommonBuilderContent( shareLinkBuilder );
            content = shareLinkBuilder.build();
        }
        return content;
    }

    private com.facebook.share.model.ShareContent showSharePhotoDialog()
    {
        com.facebook.share.model.ShareContent content = null;
        try
        {
            com.facebook.share.model.SharePhotoContent.Builder sharePhotoBuilder = new com.facebook.share.model.SharePhotoContent.Builder();
            if ( imageUrls != null )
            {
                for ( String s : imageUrls )
                {
                    // Only the loop variable is rewritten; the imageUrls list itself is unchanged.
                    if ( s.startsWith( "/" ) )
                        s = "file://" + s; // treat absolute paths as local files
                    sharePhotoBuilder.addPhoto( new SharePhoto.Builder().setImageUrl( Uri.parse( s ) ).build() );
                }
            }
            if ( bitmaps != null )
            {
                for ( Bitmap b : bitmaps )
                {
                    sharePhotoBuilder.addPhoto( new SharePhoto.Builder().setBitmap( b ).build() );
                }
            }
            setCommonBuilderContent( sharePhotoBuilder );
            content = sharePhotoBuilder.build();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return content;
    }

    private com.facebook.share.model.ShareContent showShareVideoDialog()
    {
        com.facebook.share.model.ShareContent content = null;
        try
        {
            ShareVideoContent.Builder shareVideoBuilder = new ShareVideoContent.Builder();
            // A null videoUrl still builds video content, just without a video set.
            if ( videoUrl != null )
            {
                if ( videoUrl.startsWith( "/" ) )
                {
                    // treat absolute paths as local files
                    videoUrl = "file://" + videoUrl;
                }
                shareVideoBuilder.setVideo( new ShareVideo.Builder().setLocalUrl( Uri.parse( videoUrl ) ).build() );
            }
            setCommonBuilderContent( shareVideoBuilder );
            content = shareVideoBuilder.build();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return content;
    }

    /**
     * Public, unlike the other builders, so it can be called directly without going through
     * contentType. Media is added in a fixed order: image URLs, then bitmaps, then video URLs.
     */
    public com.facebook.share.model.ShareContent showShareMediaDialog()
    {
        com.facebook.share.model.ShareContent content = null;
        try
        {
            ShareMediaContent.Builder shareMediaBuilder = new ShareMediaContent.Builder();
            if ( imageUrls != null )
            {
                for ( String s : imageUrls )
                {
                    if ( s.startsWith( "/" ) )
                    {
                        // treat absolute paths as local files
                        s = "file://" + s;
                    }
                    shareMediaBuilder.addMedium( new SharePhoto.Builder().setImageUrl( Uri.parse( s ) ).build() );
                }
            }
            if ( bitmaps != null )
            {
                for ( Bitmap b : bitmaps )
                {
                    shareMediaBuilder.addMedium( new SharePhoto.Builder().setBitmap( b ).build() );
                }
            }
            if ( videoUrls != null )
            {
                for ( String s : videoUrls )
                {
                    if ( s.startsWith( "/" ) )
                    {
                        // treat absolute paths as local files
                        s = "file://" + s;
                    }
                    shareMediaBuilder.addMedium( new ShareVideo.Builder().setLocalUrl( Uri.parse( s ) ).build() );
                }
            }
            setCommonBuilderContent( shareMediaBuilder );
            content = shareMediaBuilder.build();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return content;
    }

    private com.facebook.share.model.ShareContent showShareOpenGraphContent()
    {
        com.facebook.share.model.ShareContent content = null;
        try
        {
            ShareOpenGraphAction.Builder actionBuilder = new ShareOpenGraphAction.Builder();
            // A null action makes this line throw; the catch below then prints the error and the
            // method returns null.
            actionBuilder.setActionType( action.actionType );
            actionBuilder.putObject( action.objectName, action.object.toOpenGraphObject() );
            // photos defaults to an empty list, so an action with no photos skips the loop.
            for ( SharePhotoContent photoContent : action.photos )
            {
                actionBuilder.putPhoto( photoContent.name, photoContent.toSharePhoto() );
            }
            ShareOpenGraphContent.Builder shareOpenGraphBuilder = new ShareOpenGraphContent.Builder();
            // Passed even when null; the SDK builder decides whether that is accepted.
            shareOpenGraphBuilder.setPreviewPropertyName( previewPropertyName );
            shareOpenGraphBuilder.setAction( actionBuilder.build() );
            setCommonBuilderContent( shareOpenGraphBuilder );
            content = shareOpenGraphBuilder.build();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return content;
    }

    /**
     * Applies the common builder fields actually present in the common share content.
     *
     * @param builder The builder to apply to.
     */
    private void setCommonBuilderContent( com.facebook.share.model.ShareContent.Builder builder )
    {
        // Each field is applied only when non-null. An exception stops the remaining fields, but
        // the fields already set stay on the builder, and the caller still calls build.
        try
        {
            if ( this.contentUrl != null )
            {
                Logger.d( TAG, "setting %s=%s", "contentUrl", this.contentUrl );
                builder.setContentUrl( Uri.parse( this.contentUrl ) );
            }
            if ( this.peopleIds != null )
            {
                builder.setPeopleIds( this.peopleIds );
            }
            if ( this.ref != null )
            {
                Logger.d( TAG, "setting %s=%s", "ref", this.ref );
                builder.setRef( this.ref );
            }
            if ( this.placeId != null )
            {
                Logger.d( TAG, "setting %s=%s", "placeId", this.placeId );
                builder.setPlaceId( this.placeId );
            }
            if ( this.shareHashTag != null )
            {
                builder.setShareHashtag( new ShareHashtag.Builder().setHashtag( this.shareHashTag ).build() );
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
