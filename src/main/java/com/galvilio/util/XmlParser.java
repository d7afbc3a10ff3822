/*
 * String-search helpers that pull values out of small XML snippets without a full parser.
 * getTagContent finds the first open tag through findOpenTag, takes the text up to the following
 * close tag and passes it to readCdata, which keeps CDATA sections verbatim and unescapes the five
 * basic entities elsewhere. getAttribute reads a double-quoted attribute from the first matching
 * tag, and the numeric getters parse tag content, returning -1 when it is missing or unparsable.
 */
package com.galvilio.util;

public class XmlParser {
    /**
     * Decodes only &amp;, &lt;, &gt;, &quot; and &apos;. Any other "&...;" stays as is, so
     * "&lt;b&gt; &x;" becomes "<b> &x;".
     */
    public static String unescapeXml(String input) {
        int lastPos = 0;
        StringBuilder output = new StringBuilder();

        while (true) {
            int last = input.indexOf("&", lastPos);
            if (last < 0) {
                break;
            }

            // An '&' with no later ';' stops decoding; everything from lastPos on is then copied
            // unchanged after the loop.
            int end = input.indexOf(";", last);
            if (end < 0) {
                break;
            }
            end += 1;

            String escapeSeq = input.substring(last, end);
            String value;

            if (escapeSeq.equals("&amp;")) {
                value = "&";
            }
            else if (escapeSeq.equals("&lt;")) {
                value = "<";
            }
            else if (escapeSeq.equals("&gt;")) {
                value = ">";
            }
            else if (escapeSeq.equals("&quot;")) {
                value = "\"";
            }
            else if (escapeSeq.equals("&apos;")) {
                value = "'";
            }
            else {
                // The sequence runs to the next ';', so "&a &amp;" is taken as one unknown
                // sequence and copied whole, leaving its "&amp;" undecoded.
                value = escapeSeq;
            }

            output.append(input.substring(lastPos, last));
            output.append(value);

            lastPos = end;
        }

        output.append(input.substring(lastPos));
        return output.toString();
    }

    public static String getTagContent(String input, String tag) {
        // will return only the first one

        int openTagPos = findOpenTag(input, tag);
        if (openTagPos >= 0) {
            int openTagEndPos = input.indexOf('>', openTagPos);
            if (openTagEndPos >= 0) {
                // The close tag is searched after the open tag's '>' with no nesting count, so
                // nested tags of the same name end at the first inner close tag.
                int closeTagPos = input.indexOf("</" + tag + ">", openTagEndPos+1);
                if (closeTagPos >= 0) {
                    String contents = input.substring(openTagEndPos+1, closeTagPos);
                    // Null is returned when the open tag, its '>' or the close tag is missing.
                    return readCdata(contents);
                }
            }
        }

        // TODO: Log error
        return null;
    }

    public static String getAttribute(String input, String tag, String attr) {
        String attr2Find = attr + "=\"";
        // will return only the first one

        int openTagPos = findOpenTag(input, tag);
        if (openTagPos >= 0) {
            // find closing '>'
            int openTagEndPos = input.indexOf('>', openTagPos + 1 + tag.length());
            if (openTagEndPos >= 0) {
                // Parse parameters:
                String paramString = input.substring(openTagPos + 1 + tag.length(),
                                                     openTagEndPos);

                int attrPos = paramString.indexOf(attr2Find);
                // Skips matches not preceded by whitespace, so looking for id does not hit
                // data-id="..."; the loop also ends when indexOf returns -1.
                while (attrPos > 0 && !Character.isWhitespace(paramString.charAt(attrPos - 1))) {
                    attrPos = paramString.indexOf(attr2Find, attrPos + 1);
                }
                if (attrPos >= 0) {
                    int attrEndPos = paramString.indexOf('"',
                                                         attrPos + attr2Find.length());
                    if (attrEndPos >= 0) {
                        String attrVal = paramString.substring(
                            attrPos + attr2Find.length(), attrEndPos);

                        // The value is returned raw, without entity decoding, and only
                        // double-quoted values are found.
                        return attrVal;
                    }
                }
            }
        }

        // TODO: Log error
        return null;
    }

    public static long getLongTag(String input, String tag) {
        // -1 marks both a missing and an unparsable tag, so content that really is -1 looks the
        // same to the caller.
        long result = -1;
        String content = getTagContent(input, tag);
        if (content != null) {
            try {
                // Content is parsed without trimming, so surrounding whitespace makes parsing fail
                // and -1 is returned.
                result = Long.parseLong(content);
            } catch (NumberFormatException e) {
                // No need to log it
            }
        }
        return result;
    }

    public static int getIntTag(String input, String tag) {
        int result = -1;
        String content = getTagContent(input, tag);
        if (content != null) {
            try {
                result = Integer.parseInt(content);
            } catch (NumberFormatException e) {
                // No need to log it
            }
        }
        return result;
    }

    public static String readCdata(String input) {
        String cdataHeader = "<![CDATA[";
        String cdataFooter = "]]>";
        int lastPos = 0;
        StringBuilder output = new StringBuilder();

        while (true) {
            int start = input.indexOf(cdataHeader, lastPos);
            if (start < 0) {
                break;
            }

            // A CDATA header with no footer ends the loop, and the rest, header included, is
            // unescaped as ordinary text.
            int end = input.indexOf(cdataFooter, start);
            if (end < 0) {
                break;
            }

            output.append(unescapeXml(input.substring(lastPos, start)));
            // Only text outside CDATA is unescaped, e.g. "a&amp;<![CDATA[&lt;]]>" yields "a&&lt;".
            output.append(input.substring(start + cdataHeader.length(), end));

            lastPos = end + cdataFooter.length();
        }

        output.append(unescapeXml(input.substring(lastPos)));
        return output.toString();
    }

    private static int findOpenTag(String input, String tag) {
        // A match counts only if the name is followed by '>', '/', whitespace or the end of input,
        // so looking for tag does not match "<tagline>".
        int pos = input.indexOf("<" + tag);
        while (pos >= 0) {
            int after = pos + 1 + tag.length();
            if (after >= input.length()) {
                return pos;
            }
            char c = input.charAt(after);
            if (c == '>' || c == '/' || Character.isWhitespace(c)) {
                return pos;
            }
            pos = input.indexOf("<" + tag, pos + 1);
        }
        return -1;
    }
}
