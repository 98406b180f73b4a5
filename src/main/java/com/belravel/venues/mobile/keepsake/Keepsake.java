/*
 * Builds one keepsake from an XML node, reading its id, its preview and thumbnail URLs, a
 * one-letter type code and the nested Social sharing data. It is Serializable so it can be put
 * into an Intent extra.
 */
package com.belravel.venues.mobile.keepsake;

import com.belravel.common.android.xml.Node;
import com.belravel.venues.mobile.media.data.SocialShareData;

import java.io.Serializable;

public class Keepsake implements Serializable {
    private static final long serialVersionUID = -1830547291139161025L;

    String id;
    Type type;
    String preview_url;
    String thumb_url;
    SocialShareData social;

    public Keepsake(Node keep) {
        id = keep.getAttributeWithName("Id");
        preview_url = keep.getTextForChild("PreviewUrl");

        // When there is no ThumbnailUrl child, the preview URL doubles as the thumbnail, so
        // thumb_url is set whenever preview_url is.
        if(keep.hasChildWithName("ThumbnailUrl")) {
            thumb_url = keep.getTextForChild("ThumbnailUrl");
        } else {
            thumb_url = preview_url;
        }
        type = Type.fromString(keep.getAttributeWithName("Type"));
        social = new SocialShareData(keep.getChildWithName("Social"));
    }

    public enum Type {
        WARP,OVERLAY;

        public static Type fromString(String type) {
            // Only "O" and "F" give OVERLAY. Every other code, including an unknown one, falls
            // back to WARP.
            if(type.equals("W")) {
                return Type.WARP;
            } else if(type.equals("O")) {
                return Type.OVERLAY;
            } else if(type.equals("F")) {
               return Type.OVERLAY;
            } else {
                return Type.WARP;
            }
        }
    }
}
