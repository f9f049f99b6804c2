/*
 * Converts JSON into the XML of chat and IQ stanzas, and parses such XML back into JSON. Output
 * walks the object recursively. appendChildren visits each key, appendElement writes a tag with
 * attributes taken from "attr", and appendText writes escaped text. Input uses one Parser per
 * text, whose pos cursor is shared by all its methods and only moves forward. skipToTag finds each
 * top-level element, and parseElement recurses into children, accumulating each result into its
 * parent. Syntax errors surface as JSONException carrying the cursor position.
 */
package com.ralsadex.tsmart.sdk.global.json2;

import org.json.JSONArray;

import java.util.Iterator;
import java.util.regex.Pattern;

/**
 * Converts between JSON and the XML of the XMPP device messages.
 * <p>
 * XML to JSON: an element becomes a key of its parent; an element holding only text becomes that
 * text, others become an object whose keys are the attributes and child elements, with the text
 * under "content"; repeated names become an array. "true", "false" and whole numbers become JSON
 * booleans and numbers, all else stays a string.
 * <p>
 * JSON to XML: each key becomes an element; an "attr" object gives the attributes of the enclosing
 * element, a "content" value its text, and an array repeats the element.
 */
public class XML {

    /**
     * Honoured only when its value is an object; any other value under "attr" is written as an
     * ordinary element.
     */
    private static final String ATTR = "attr";
    private static final String CONTENT = "content";
    /**
     * At most 18 digits plus a sign, so every match fits a long and Long.parseLong cannot
     * overflow; "007" and "1.5" do not match and stay strings.
     */
    private static final Pattern WHOLE_NUMBER = Pattern.compile("-?(0|[1-9][0-9]{0,17})");

    /**
     * Parses XML text (one or more elements; declarations, comments and doctypes are skipped).
     */
    public static JSONObject toJSONObject(String xml) {
        // Each top-level element becomes a key, so two top-level a elements give one array under
        // "a".
        JSONObject result = new JSONObject();
        Parser parser = new Parser(xml);
        while (parser.skipToTag()) {
            parser.parseElement(result);
        }
        return result;
    }

    /**
     * Wraps the JSON as a chat message stanza:
     * {@code <message id to source type from><x ...>..</x><body>JSON as XML</body></message>}.
     */
    public static String toString(JSONObject jo, String bodyTag, String messageTag, String id,
                                  String from, String to) {
        StringBuilder sb = new StringBuilder();
        // id, to and from are escaped, while the tag names and the fixed attributes are written as
        // given.
        sb.append('<').append(messageTag)
                .append(" id=\"").append(escape(id)).append('"')
                .append(" to=\"").append(escape(to)).append('"')
                .append(" source=\"0\" type=\"chat\"")
                .append(" from=\"").append(escape(from)).append("\">");
        // Fixed block written into every chat message; its values do not depend on the arguments.
        sb.append("<x xmlns=\"tcl:im:attribute\"><apptype>0</apptype><msgtype>1</msgtype></x>");
        sb.append('<').append(bodyTag).append('>');
        // Keys become children of the body; a top-level "content" key becomes body text, and a
        // top-level "attr" object is dropped.
        appendChildren(sb, jo);
        sb.append("</").append(bodyTag).append('>');
        sb.append("</").append(messageTag).append('>');
        return sb.toString();
    }

    /**
     * Wraps the JSON as an IQ stanza: {@code <iq id type from to>JSON as XML</iq>}.
     */
    public static String toIqString(JSONObject jo, String iqTag, String id, String type,
                                    String from, String to) {
        StringBuilder sb = new StringBuilder();
        sb.append('<').append(iqTag)
                .append(" id=\"").append(escape(id)).append('"')
                .append(" type=\"").append(escape(type)).append('"')
                .append(" from=\"").append(escape(from)).append('"')
                .append(" to=\"").append(escape(to)).append("\">");
        // Children are written as for the chat body; the iq's own attributes come only from the
        // arguments.
        appendChildren(sb, jo);
        sb.append("</").append(iqTag).append('>');
        return sb.toString();
    }

    // ---------------------------------------------------------------------------- JSON to XML

    private static void appendChildren(StringBuilder sb, org.json.JSONObject jo) {
        Iterator<String> keys = jo.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // An "attr" object is skipped because appendElement already wrote it onto the
            // enclosing tag.
            if (ATTR.equals(key) && jo.opt(key) instanceof org.json.JSONObject) {
                continue;
            }
            Object value = jo.opt(key);
            // Content is written at its place in key order, so {"content":"hi","b":1} gives
            // hi<b>1</b>.
            if (CONTENT.equals(key)) {
                appendText(sb, value);
            } else if (value instanceof JSONArray) {
                // An array repeats the element: {"v":[1,2]} gives <v>1</v><v>2</v>, the reverse of
                // how the parser builds arrays from repeated names.
                JSONArray array = (JSONArray) value;
                for (int i = 0; i < array.length(); i++) {
                    appendElement(sb, key, array.opt(i));
                }
            } else {
                appendElement(sb, key, value);
            }
        }
    }

    private static void appendElement(StringBuilder sb, String name, Object value) {
        sb.append('<').append(name);
        // Objects give nested elements; any other value becomes escaped text, so null or
        // JSONObject.NULL gives an empty element.
        if (value instanceof org.json.JSONObject) {
            org.json.JSONObject jo = (org.json.JSONObject) value;
            Object attrs = jo.opt(ATTR);
            if (attrs instanceof org.json.JSONObject) {
                Iterator<String> names = ((org.json.JSONObject) attrs).keys();
                while (names.hasNext()) {
                    String attr = names.next();
                    // Attribute values are turned into strings and escaped; an object given as a
                    // value is written as its JSON text.
                    sb.append(' ').append(attr).append("=\"")
                            .append(escape(String.valueOf(((org.json.JSONObject) attrs).opt(attr)))).append('"');
                }
            }
            sb.append('>');
            appendChildren(sb, jo);
        } else {
            sb.append('>');
            appendText(sb, value);
        }
        sb.append("</").append(name).append('>');
    }

    /**
     * Array items are joined with newlines, e.g. content ["a","b"] gives "a\nb"; null and
     * JSONObject.NULL write nothing.
     */
    private static void appendText(StringBuilder sb, Object value) {
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            for (int i = 0; i < array.length(); i++) {
                if (i > 0) {
                    sb.append('\n');
                }
                appendText(sb, array.opt(i));
            }
        } else if (value != null && value != org.json.JSONObject.NULL) {
            sb.append(escape(String.valueOf(value)));
        }
    }

    /**
     * All five XML special characters are replaced, so a value cannot close an attribute in either
     * quote style or open a tag; null gives "".
     */
    private static String escape(String s) {
        if (s == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '&':
                    sb.append("&amp;");
                    break;
                case '<':
                    sb.append("&lt;");
                    break;
                case '>':
                    sb.append("&gt;");
                    break;
                case '"':
                    sb.append("&quot;");
                    break;
                case '\'':
                    sb.append("&apos;");
                    break;
                default:
                    sb.append(c);
            }
        }
        return sb.toString();
    }

    // ---------------------------------------------------------------------------- XML to JSON

    private static Object stringToValue(String s) {
        // The comparison ignores case, so "TRUE" becomes true and the original spelling is lost.
        if ("true".equalsIgnoreCase(s)) {
            return Boolean.TRUE;
        }
        if ("false".equalsIgnoreCase(s)) {
            return Boolean.FALSE;
        }
        // "-12" becomes the int -12, "3000000000" becomes a Long, and "+3" does not match and
        // stays a string.
        if (WHOLE_NUMBER.matcher(s).matches()) {
            long l = Long.parseLong(s);
            // The value is kept as an int only when narrowing it to int gives back the same
            // number.
            if (l == (int) l) {
                return (int) l;
            }
            return l;
        }
        return s;
    }

    /**
     * Holds the text and the pos cursor that each method reads and advances; one instance parses
     * one text.
     */
    private static final class Parser {
        private final String xml;
        private int pos;

        Parser(String xml) {
            // A null text is reported as a JSONException rather than failing later in the scan.
            if (xml == null) {
                throw new JSONException("xml == null");
            }
            this.xml = xml;
        }

        /**
         * Moves to the next start tag at this level, skipping text, declarations, comments and
         * doctypes. Returns false at the end of input.
         */
        boolean skipToTag() {
            // Text between top-level elements is skipped and never stored.
            while (true) {
                int lt = xml.indexOf('<', pos);
                if (lt < 0) {
                    pos = xml.length();
                    return false;
                }
                pos = lt;
                // Each skipped form throws through indexAfter when its terminator is missing.
                if (xml.startsWith("<?", pos)) {
                    pos = indexAfter("?>");
                } else if (xml.startsWith("<!--", pos)) {
                    pos = indexAfter("-->");
                } else if (xml.startsWith("<!", pos)) {
                    // This test comes after the "<!--" test, so a comment containing '>' is
                    // skipped up to "-->" rather than to its first '>'.
                    pos = indexAfter(">");
                } else if (xml.startsWith("</", pos)) {
                    // A close tag at this level has no open element to match, e.g. a lone "</a>".
                    throw syntax("Mismatched close tag");
                } else {
                    return true;
                }
            }
        }

        /**
         * Parses the element starting at pos and accumulates it into parent.
         */
        void parseElement(JSONObject parent) {
            // Entered with pos on '<'; returns with pos just past the element's end.
            pos++; // '<'
            String name = readName();
            JSONObject element = new JSONObject();
            // Decides the element's shape: plain text when false, an object when it has attributes
            // or children.
            boolean hasAttrOrChild = false;
            // attributes
            while (true) {
                skipSpace();
                if (pos >= xml.length()) {
                    throw syntax("Unclosed tag " + name);
                }
                char c = xml.charAt(pos);
                // Self-closing: <a/> gives "a":"" and <a x="1"/> gives "a":{"x":1}; expect
                // requires "/>" with nothing between the two characters.
                if (c == '/') {
                    expect("/>");
                    parent.accumulate(name, hasAttrOrChild ? element : "");
                    return;
                }
                if (c == '>') {
                    pos++;
                    break;
                }
                String attr = readName();
                skipSpace();
                expect("=");
                skipSpace();
                // Either quote style is accepted; the value ends at the next matching quote, so
                // the other quote character may appear inside it.
                char quote = pos < xml.length() ? xml.charAt(pos) : 0;
                if (quote != '"' && quote != '\'') {
                    throw syntax("Missing quote");
                }
                int end = xml.indexOf(quote, pos + 1);
                if (end < 0) {
                    throw syntax("Unclosed attribute value");
                }
                // A repeated attribute becomes an array, and values are typed, so id="5" is stored
                // as 5.
                element.accumulate(attr, stringToValue(unescape(xml.substring(pos + 1, end))));
                hasAttrOrChild = true;
                pos = end + 1;
            }
            // content
            StringBuilder text = new StringBuilder();
            while (true) {
                int lt = xml.indexOf('<', pos);
                if (lt < 0) {
                    throw syntax("Unclosed tag " + name);
                }
                // Text pieces around children are joined, so "a<b/>c" gives content "ac".
                text.append(unescape(xml.substring(pos, lt)));
                pos = lt;
                if (xml.startsWith("</", pos)) {
                    pos += 2;
                    // The close name must match exactly, including case.
                    String close = readName();
                    if (!close.equals(name)) {
                        throw syntax("Mismatched " + name + " and " + close);
                    }
                    skipSpace();
                    expect(">");
                    break;
                } else if (xml.startsWith("<![CDATA[", pos)) {
                    // CDATA text is kept verbatim without entity decoding.
                    int end = xml.indexOf("]]>", pos);
                    if (end < 0) {
                        throw syntax("Unclosed CDATA");
                    }
                    // 9 is the length of "<![CDATA[".
                    text.append(xml, pos + 9, end);
                    pos = end + 3;
                } else if (xml.startsWith("<!--", pos)) {
                    pos = indexAfter("-->");
                } else if (xml.startsWith("<?", pos)) {
                    pos = indexAfter("?>");
                } else {
                    // Any other '<' starts a child element; a '<' followed by a space throws
                    // "Missing name" from readName.
                    parseElement(element);
                    hasAttrOrChild = true;
                }
            }
            // Whitespace-only content trims to "" and is then left out.
            String content = text.toString().trim();
            if (!hasAttrOrChild) {
                // <a>42</a> gives "a":42 and <a></a> gives "a":"".
                parent.accumulate(name, content.length() == 0 ? "" : stringToValue(content));
            } else {
                if (content.length() > 0) {
                    // An attribute or child that is itself named "content" would be merged with
                    // this text into an array.
                    element.accumulate(CONTENT, stringToValue(content));
                }
                parent.accumulate(name, element);
            }
        }

        private String readName() {
            int start = pos;
            while (pos < xml.length()) {
                char c = xml.charAt(pos);
                // Other characters such as ':' are kept, so prefixed names like stream:x stay
                // whole.
                if (Character.isWhitespace(c) || c == '>' || c == '/' || c == '=' || c == '<') {
                    break;
                }
                pos++;
            }
            if (start == pos) {
                throw syntax("Missing name");
            }
            return xml.substring(start, pos);
        }

        private void skipSpace() {
            while (pos < xml.length() && Character.isWhitespace(xml.charAt(pos))) {
                pos++;
            }
        }

        /**
         * Advances past s only when s is found exactly at pos.
         */
        private void expect(String s) {
            if (!xml.startsWith(s, pos)) {
                throw syntax("Expected '" + s + "'");
            }
            pos += s.length();
        }

        /**
         * Returns the position just past s. The search starts at pos, so the terminator may
         * overlap the opening marker, e.g. "<!-->" counts as a whole comment.
         */
        private int indexAfter(String s) {
            int i = xml.indexOf(s, pos);
            if (i < 0) {
                throw syntax("Missing '" + s + "'");
            }
            return i + s.length();
        }

        /**
         * Built here but thrown by the caller; the message gives the cursor position at the moment
         * of failure.
         */
        private JSONException syntax(String message) {
            return new JSONException(message + " at " + pos);
        }

        /**
         * Text with no '&' is returned unchanged without copying.
         */
        private static String unescape(String s) {
            if (s.indexOf('&') < 0) {
                return s;
            }
            StringBuilder sb = new StringBuilder(s.length());
            int i = 0;
            while (i < s.length()) {
                char c = s.charAt(i);
                // An '&' with no later ';' is copied literally.
                int semi = c == '&' ? s.indexOf(';', i) : -1;
                if (semi < 0) {
                    sb.append(c);
                    i++;
                    continue;
                }
                String entity = s.substring(i + 1, semi);
                String decoded = null;
                // The five named XML entities are recognised by exact, case-sensitive name.
                if ("amp".equals(entity)) {
                    decoded = "&";
                } else if ("lt".equals(entity)) {
                    decoded = "<";
                } else if ("gt".equals(entity)) {
                    decoded = ">";
                } else if ("quot".equals(entity)) {
                    decoded = "\"";
                } else if ("apos".equals(entity)) {
                    decoded = "'";
                } else if (entity.startsWith("#")) {
                    // "&#65;" and "&#x41;" both give "A"; a malformed or out-of-range number
                    // throws an IllegalArgumentException, which leaves the text as it is.
                    try {
                        int cp = entity.startsWith("#x") || entity.startsWith("#X")
                                ? Integer.parseInt(entity.substring(2), 16)
                                : Integer.parseInt(entity.substring(1));
                        decoded = new String(Character.toChars(cp));
                    } catch (IllegalArgumentException ignored) {
                        decoded = null;
                    }
                }
                // An unknown entity such as "&nbsp;" is kept: only the '&' is copied here, and the
                // rest follows as ordinary characters.
                if (decoded == null) {
                    sb.append(c);
                    i++;
                } else {
                    sb.append(decoded);
                    i = semi + 1;
                }
            }
            return sb.toString();
        }
    }
}
