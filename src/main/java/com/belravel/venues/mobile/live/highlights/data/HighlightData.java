package com.belravel.venues.mobile.live.highlights.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A highlights feed: Unavailable (text shown when the highlights may not be watched) and
 * HighlightSection children.
 */
public class HighlightData implements Serializable
{
    private static final long serialVersionUID = 3566120911357795312L;

    public String unavailable_text;
    public ArrayList<HighlightSection> sections;

    public HighlightData(Node node)
    {
        this.unavailable_text = node.getTextForChild("Unavailable");
        this.sections = new ArrayList<HighlightSection>();
        for (Node n : node.getChildrenWithName("HighlightSection"))
        {
            this.sections.add(new HighlightSection(n));
        }
    }
}
