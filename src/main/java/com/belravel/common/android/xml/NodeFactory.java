/*
 * Builds a Node tree from XML text with the Android pull parser, keeping a stack of open elements
 * so each start tag becomes a child of the element around it and text goes to the innermost open
 * element.
 */
package com.belravel.common.android.xml;

import android.util.Xml;

import com.belravel.common.android.util.DLog;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayDeque;
import java.util.Deque;

/** Builds Node trees from XML text. */
public class NodeFactory {

    /** The document's root element, or null when the text is null or not well-formed XML. */
    public static Node nodeFromString(String xml) throws IOException {
        if (xml == null) return null;
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(xml));
            // Elements whose start tag has been read but not their end tag; the top is the parent
            // of the next element.
            Deque<Node> open = new ArrayDeque<>();
            Node root = null;
            for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    Node node = new Node(parser.getName());
                    for (int i = 0; i < parser.getAttributeCount(); i++) {
                        node.setAttribute(parser.getAttributeName(i), parser.getAttributeValue(i));
                    }
                    // With nothing open, this element is the document's root.
                    if (open.isEmpty()) root = node;
                    else open.peek().addChild(node);
                    open.push(node);
                } else if (event == XmlPullParser.TEXT && !open.isEmpty()) {
                    open.peek().appendText(parser.getText());
                } else if (event == XmlPullParser.END_TAG) {
                    open.pop();
                }
            }
            return root;
        } catch (XmlPullParserException e) {
            // Malformed XML is logged and answered with null, like null input, while read errors
            // still propagate as IOException.
            DLog.e("Malformed XML", e);
            return null;
        }
    }
}
