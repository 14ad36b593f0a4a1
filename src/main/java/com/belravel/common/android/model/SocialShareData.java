package com.belravel.common.android.model;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;

/**
 * Share texts and link of a &lt;Social&gt; node: children Twitter, Facebook, Text and Url, or
 * same-named attributes. A null node leaves every field null.
 */
public class SocialShareData implements Serializable {
    public String twitter;
    public String facebook;
    public String text;
    public String url;

    public SocialShareData(Node node) {
        if (node == null) return;
        twitter = read(node, "Twitter");
        facebook = read(node, "Facebook");
        text = read(node, "Text");
        url = read(node, "Url");
    }

    private static String read(Node node, String name) {
        String value = node.getTextForChild(name);
        return value.isEmpty() ? node.getAttributeWithName(name) : value;
    }
}
