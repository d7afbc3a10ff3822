package com.galvilio.util;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a URL into a file and measures the bytes received and the time taken. A failed
 * download keeps the bytes counted so far.
 */
public class ProbeThread extends Thread {
    private final String url;
    private final String outPath;
    private long count = 0L;
    private long elapsedTime = 0L;

    public ProbeThread(String url, String outPath) {
        this.url = url;
        this.outPath = outPath;
    }

    @Override
    public void run() {
        final long start = System.currentTimeMillis();
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            try (InputStream in = connection.getInputStream();
                 OutputStream out = new FileOutputStream(outPath)) {
                final byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                    count += n;
                }
            }
        } catch (IOException e) {
            // The measurement keeps what was read before the failure.
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
            elapsedTime = System.currentTimeMillis() - start;
        }
    }

    /** Returns the bytes received. */
    public long getCount() {
        return count;
    }

    /** Returns the time taken in milliseconds. */
    public long getElapsedTime() {
        return elapsedTime;
    }
}
