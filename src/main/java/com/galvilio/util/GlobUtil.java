package com.galvilio.util;

public class GlobUtil
{
    /**
     * Converts a glob expression to a regular expression:
     * - * => .*
     * - ? => .
     * - dots, backslashes and other regex metacharacters are escaped
     *
     * @param str Glob expression to convert
     *
     * @return The regular expression, or null if str is null
     */
    public static String toRegex(final String str)
    {
        if (str == null) {
            return null;
        }

        // Example: a*.txt becomes a.*\.txt and file?.log becomes file.\.log.
        String result = "";

        for (int i = 0; i < str.length(); i++) {
            char ch = str.charAt(i);

            switch (ch) {
                case '\\':
                    result += "\\\\";
                    break;
                case '.':
                    result += "\\.";
                    break;
                case '*':
                    result += ".*";
                    break;
                case '?':
                    result += ".";
                    break;
                default:
                    if ("()[]{}+$^|".indexOf(ch) >= 0) {
                        result += "\\";
                    }
                    result += ch;
                    break;
            }
        }

        // No ^ or $ is added; whether the whole input must match depends on the matching call.
        return result;
    }
}
