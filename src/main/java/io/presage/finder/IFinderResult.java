package io.presage.finder;

import android.os.Parcelable;

/**
 * A result the finders collect: parcelable, and written out as JSON.
 */
public interface IFinderResult extends Parcelable {

    /**
     * Must return the text of a JSON object. CollectionFinderResult parses it back with new
     * JSONObject.
     */
    String toJson();
}
