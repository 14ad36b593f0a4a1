package com.belravel.nba.mobile.calendar.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;

/**
 * The other team of a game, from the entry's Opponent node. A null node, or one without the
 * attributes, leaves the fields null.
 */
public class Opponent implements Serializable {

    private static final long serialVersionUID = 1L;

    public String tricode;
    public String name;

    public Opponent(Node node) {
        if (node == null) {
            return;
        }
        if (node.hasAttributeWithName("TriCode")) {
            tricode = node.getAttributeWithName("TriCode");
        }
        if (node.hasAttributeWithName("Name")) {
            name = node.getAttributeWithName("Name");
        }
    }
}
