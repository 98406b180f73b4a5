/*
 * Parses a bar graph element into display strings and a flat list of points, and tracks the
 * largest point value seen so the graph can scale its bars. Points come from one of two places:
 * from every child of a Sections element, merged in document order, or from a single Points
 * element directly under the graph. GraphPoint reads one Point element's label, value and
 * secondary value from its attributes.
 */
package com.belravel.venues.mobile.statistics.player.data;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

public class BarGraphData {
    public String heading, title, description, x_axis_label, primary_average, primary_label, secondary_label;
    /**
     * Starts at 0, so it only rises for positive values. With points 3, 7 and 5 it ends at 7; with
     * no points, or only negative ones, it stays 0.
     */
    public float max_value = 0;
    public ArrayList<GraphPoint> points;

    public BarGraphData(Node n) {
        heading = n.getTextForChild("Heading");
        title = n.getTextForChild("Title");
        description = n.getTextForChild("Description");
        x_axis_label = n.getTextForChild("XAxisLabel");
        primary_average = n.getTextForChild("PrimaryAverage");
        primary_label = n.getTextForChild("PrimaryLabel");
        secondary_label = n.getTextForChild("SecondaryLabel");

        points = new ArrayList<GraphPoint>();

        // Sections takes precedence when present, and the direct Points child is read only when
        // Sections is absent.
        if(n.hasChildWithName("Sections")) {
            Node sections = n.getChildWithName("Sections");

            for (Node s : sections.getAllChildren()) {
                Node p_node = s.getChildWithName("Points");
                for (Node p : p_node.getChildrenWithName("Point")) {
                    GraphPoint pt = new GraphPoint(p);
                    if (pt.value > max_value) {
                        max_value = pt.value;
                    }
                    points.add(pt);
                }
            }
        } else {
            Node p_node = n.getChildWithName("Points");
            for(Node p : p_node.getChildrenWithName("Point")) {
                GraphPoint pt = new GraphPoint(p);
                if(pt.value > max_value) {
                    max_value = pt.value;
                }
                points.add(pt);
            }
        }
    }

    public boolean hasPoints() {
        return points.size() > 0;
    }

    public static class GraphPoint {
        public String label;
        public float value;
        public float secondary_value;

        public GraphPoint(Node point) {
            label = point.getAttributeWithName("Label");
            value = point.getFloatAttributeWithName("Value");
            secondary_value = point.getFloatAttributeWithName("SecondaryValue");
        }
    }

}
