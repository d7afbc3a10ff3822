/*
 * Splits a URL string into scheme, host, port and path with plain index searches, filling in
 * defaults for missing parts, and rebuilds a string from them in toString. The no-argument form
 * leaves every part unset, meaning null strings and port -1.
 */
package com.galvilio.util;

public class Url {
    private final String scheme;
    private final String host;
    private final int port;
    private final String path;

    public Url() {
        this.scheme = null;
        this.host = null;
        this.port = -1;
        this.path = null;
    }

    public Url(String url) {
        int scheme_pos = url.indexOf("://");

        // Without "://" the string is taken to start with the host, and the scheme defaults to
        // http.
        if (scheme_pos == -1) {
            scheme = "http";

        }
        else {
            scheme = url.substring(0, scheme_pos);
        }

        int port_pos =
            url.indexOf(':', (scheme_pos == -1) ? 0: (scheme_pos + 3));
        int path_pos =
            url.indexOf('/', (scheme_pos == -1) ? 0 : (scheme_pos + 3));

        // At least one of ports or path should be found.
        // If port is found after path, then they are in path
        if ((port_pos >= path_pos) && (path_pos >= 0)) {
            // A colon after the first slash belongs to the path, e.g. in "a.com/x:y" path_pos is 5
            // and port_pos is 7, so no port is taken.
            port_pos = -1;
        }

        if (path_pos == -1) {
            path = "/";
            // With no path, path_pos moves to the end so the host and port substrings below run to
            // the end of the string.
            path_pos = url.length();
        }
        else {
            // Only spaces are percent-encoded; every other path character is kept as is.
            path = url.substring(path_pos).replace(" ", "%20");
        }

        if (port_pos == -1) {
            if (scheme_pos == -1) {
                host = url.substring(0, path_pos);
            }
            else {
                host = url.substring(scheme_pos + 3, path_pos);
            }

            // Default port by scheme: 443 for https and 80 for anything else, unknown schemes
            // included.
            if (scheme.equals("https")) {
                port = 443;
            }
            else {
                port = 80;
            }
        }
        else {
            if (scheme_pos == -1) {
                host = url.substring(0, port_pos);
            }
            else {
                host = url.substring(scheme_pos + 3, port_pos);
            }

            int tmp_port;
            try {
                tmp_port = Integer.parseInt(url.substring(port_pos+1, path_pos));
            } catch (NumberFormatException e) {
                if (scheme.equals("https")) {
                    tmp_port = 443;
                } else {
                    tmp_port = 80;
                }
            }

            port = tmp_port;
        }
    }

    public String getScheme() {
        return scheme;
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    public String getPath() {
        return path;
    }

    @Override
    public String toString() {
        StringBuffer res = new StringBuffer();
        if (scheme != null) {
            res.append(scheme);
            res.append("://");
        }
        if (host != null) {
            res.append(host);
        }
        if (port != -1) {
            // The port is printed only when it differs from its scheme's default; for any scheme
            // other than http or https it is never printed.
            if ("http".equals(scheme) && port != 80 ||
                    "https".equals(scheme) && port != 443) {

                res.append(":");
                res.append(port);
            }

        }
        if (path != null) {
            res.append(path);
        }

        return res.toString();
    }
}
