/*
 * Parses a keepsake experience node into its display texts, a list of web link buttons and a list
 * of Keepsake objects. It is Serializable so the whole set can be passed between screens.
 */
package com.belravel.venues.mobile.keepsake;

import com.belravel.common.android.util.YCUrl;
import com.belravel.common.android.xml.Node;

import java.io.Serializable;
import java.util.ArrayList;

public class KeepsakeData implements Serializable {
    private static final long serialVersionUID = -3964007831264338087L;

    public String title, unavailable_text, description, share_label;
    public ArrayList<Keepsake> keepsakes;
    public ArrayList<WebLinkButton> buttons;

    public KeepsakeData(Node data) {
        this.unavailable_text = data.getTextForChild("Unavailable");
        this.title = data.getTextForChild("Title");
        this.description = data.getTextForChild("Description");
        this.share_label = data.getTextForChild("ShareLabel");

        this.buttons = new ArrayList<WebLinkButton>();
        // Buttons are read from inside a Buttons container, while keepsakes are direct Keepsake
        // children of the data node.
        Node buttonsNode = data.getChildWithName("Buttons");
        for(Node buttonNode : buttonsNode.getChildrenWithName("Button")) {
            buttons.add(new WebLinkButton(buttonNode));
        }

        this.keepsakes = new ArrayList<Keepsake>();
        for(Node keepNode : data.getChildrenWithName("Keepsake")) {
            keepsakes.add(new Keepsake(keepNode));
        }
    }

    /**
     * Each button pairs its Text attribute, used as the label, with a YCUrl built from its Url
     * attribute.
     */
    public static class WebLinkButton {
        public String label;
        public YCUrl ycUrl;

        public WebLinkButton(Node buttonNode) {
            label = buttonNode.getAttributeWithName("Text");
            ycUrl = new YCUrl(buttonNode.getAttributeWithName("Url"));
        }
    }
}
