package com.belravel.common.android.xml;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * An XML element: its name, attributes, text and child elements. A missing attribute or child
 * text reads as "", and a missing child as an empty node.
 */
public class Node {
    private final String mName;
    private final Map<String, String> mAttributes = new LinkedHashMap<>();
    private final List<Node> mChildren = new ArrayList<>();
    private final StringBuilder mText = new StringBuilder();

    Node(String name) {
        mName = name;
    }

    void setAttribute(String name, String value) {
        mAttributes.put(name, value);
    }

    void addChild(Node child) {
        mChildren.add(child);
    }

    void appendText(String text) {
        mText.append(text);
    }

    public String getName() {
        return mName;
    }

    /** The element's own text, trimmed. */
    public String getText() {
        return mText.toString().trim();
    }

    public List<Node> getChildren() {
        return Collections.unmodifiableList(mChildren);
    }

    public String getAttributeWithName(String name) {
        String value = mAttributes.get(name);
        return value != null ? value : "";
    }

    public boolean hasAttributeWithName(String name) {
        return mAttributes.containsKey(name);
    }

    /** True for "true", "1" or "yes" in any case; false otherwise and when absent. */
    public boolean getBooleanAttributeWithName(String name) {
        String value = getAttributeWithName(name).trim();
        return value.equalsIgnoreCase("true") || value.equals("1") || value.equalsIgnoreCase("yes");
    }

    public boolean hasChildWithName(String name) {
        for (Node child : mChildren) {
            if (child.mName.equals(name)) return true;
        }
        return false;
    }

    /** The first direct child with this name, or an empty node when there is none. */
    public Node getChildWithName(String name) {
        for (Node child : mChildren) {
            if (child.mName.equals(name)) return child;
        }
        return new Node(name);
    }

    /** Every direct child with this name, in document order. */
    public List<Node> getChildrenWithName(String name) {
        List<Node> result = new ArrayList<>();
        for (Node child : mChildren) {
            if (child.mName.equals(name)) result.add(child);
        }
        return result;
    }

    public String getTextForChild(String name) {
        return getChildWithName(name).getText();
    }
}
