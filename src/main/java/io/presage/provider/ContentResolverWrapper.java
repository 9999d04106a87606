package io.presage.provider;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;

import io.presage.util.Logger;

/**
 * Calls the content resolver; a failed query answers null.
 */
public class ContentResolverWrapper {

    /**
     * Only query catches exceptions. notifyChange passes anything the resolver throws on to the
     * caller.
     */
    private final ContentResolver resolver;

    public ContentResolverWrapper(ContentResolver resolver) {
        this.resolver = resolver;
    }

    public void notifyChange(Uri uri, ContentObserver observer) {
        resolver.notifyChange(uri, observer);
    }

    /**
     * Callers treat a null cursor as an unreachable provider and usually retry the query once.
     */
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        try {
            return resolver.query(uri, projection, selection, selectionArgs, sortOrder);
        } catch (Exception e) {
            Logger.error("ContentResolverWrapper", e.getMessage(), e);
            return null;
        }
    }
}
