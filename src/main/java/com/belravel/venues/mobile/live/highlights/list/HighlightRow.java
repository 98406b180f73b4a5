/*
 * Holds one entry of the highlights list: a row type plus whatever data that type needs, such as a
 * section heading, a Highlight, a MediaItem or camera text. HighlightAdapter reads the fields that
 * match the type. Each constructor sets the type, so the kind of row is fixed when it is made.
 */
package com.belravel.venues.mobile.live.highlights.list;

import com.belravel.venues.mobile.live.highlights.data.Highlight;
import com.belravel.venues.mobile.live.highlights.data.HighlightSection;
import com.belravel.venues.mobile.media.data.MediaItem;

/**
 * Row data for highlights
 */
public class HighlightRow {

    /**
     * HighlightAdapter derives view type ids from these ordinals and takes its type count from
     * values(), so adding a value widens both together.
     */
    public enum Type
    {
        HEADER,
        HIGHLIGHT,
        NO_HIGHLIGHTS,
        CAMERAS,
        NEWS_LG,
        AUDIO_LG,
        PHOTOS_LG,
        VIDEO,
        VIDEO_LG,
        NO_MEDIA
    }

	public Type type;

	public HighlightSection section;

    public Highlight highlight;

    public MediaItem item;

    public String label;

    /**
     * Only the media constructor sets this; it chooses the top-crop layout variant and the odd
     * view type id.
     */
    public boolean top_crop_image;

    public boolean showDescription = false;

    public String item_title;

    public String item_description;

    /**
     * Serves rows that carry no data, such as NO_HIGHLIGHTS or NO_MEDIA, whose views bind nothing.
     */
    public HighlightRow(Type type)
    {
        this.type = type;
    }

    /**
     * The section's heading becomes the header text; a null section throws NullPointerException.
     */
    public HighlightRow(HighlightSection section)
    {
        this.section = section;
        this.label = section.heading;
        this.type = Type.HEADER;
    }

    public HighlightRow(Highlight highlight) {
        this.highlight = highlight;
        this.type = Type.HIGHLIGHT;
    }

    public HighlightRow(String title)
    {
        this.label = title;
        this.type = Type.HEADER;
    }

    public HighlightRow(String label, Type type)
    {
        this.type = type;
        this.label = label;
    }

    /**
     * BLOG, NEWS and any unlisted type become NEWS_LG. Only video depends on first: the first
     * video becomes VIDEO_LG and later ones become compact VIDEO rows.
     */
    public HighlightRow(MediaItem item, boolean first, boolean top_crop)
    {
        this.item = item;
        this.top_crop_image = top_crop;
        switch(item.type)
        {
            case BLOG:
            case NEWS:
                this.type = Type.NEWS_LG;
                break;

            case VIDEO:
                this.type = (first) ? Type.VIDEO_LG : Type.VIDEO;
                break;

            case AUDIO:
                this.type = Type.AUDIO_LG;
                break;

            case PHOTOS:
                this.type = Type.PHOTOS_LG;
                break;

            default:
                this.type = Type.NEWS_LG;
                break;
        }
    }

    /**
     * Camera rows keep their text in item_title and item_description, not in label.
     */
    public HighlightRow(String title, String description, boolean showDescription)
    {
        this.type = Type.CAMERAS;
        this.showDescription = showDescription;
        this.item_title = title;
        this.item_description = description;
    }

}
