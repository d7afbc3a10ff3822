package com.galvilio.util;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

/** Small helpers for reading text files. */
public final class TextFiles {
    private TextFiles() {
    }

    /** Returns the whole file as text; an empty string when it cannot be read. */
    public static String readFileToString(String path) {
        final StringBuilder text = new StringBuilder();
        try (Reader reader = new InputStreamReader(new FileInputStream(path), "UTF-8")) {
            final char[] buffer = new char[4096];
            int n;
            while ((n = reader.read(buffer)) > 0) {
                text.append(buffer, 0, n);
            }
        } catch (IOException e) {
            return "";
        }
        return text.toString();
    }

    /** Splits a line into its whitespace-separated words. */
    public static List<String> splitWords(String line) {
        final List<String> words = new ArrayList<String>();
        for (String word : line.trim().split("\\s+")) {
            if (word.length() > 0) {
                words.add(word);
            }
        }
        return words;
    }
}
