/*
 * Reads one titled group of highlights: the Heading attribute becomes heading, and each Highlight
 * child becomes a Highlight, in document order.
 */
package com.belravel.venues.mobile.live.highlights.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A group of highlights under a heading: HighlightSection@Heading with Highlight children.
 */
public class HighlightSection implements Serializable
{
    private static final long serialVersionUID = -6612740581709212218L;

    public String heading;
    public ArrayList<Highlight> highlights;

    public HighlightSection(Node node)
    {
        this.heading = node.getAttributeWithName("Heading");
        // A section with no Highlight children gets an empty list rather than null.
        this.highlights = new ArrayList<Highlight>();
        for (Node n : node.getChildrenWithName("Highlight"))
        {
            this.highlights.add(new Highlight(n));
        }
    }
}
