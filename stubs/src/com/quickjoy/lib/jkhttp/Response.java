/*
 * Stand-in for the HTTP response class of the back-end's client library, which no package registry
 * serves. It reads a real HTTP response from an HttpURLConnection: status code, headers and body.
 */
package com.quickjoy.lib.jkhttp;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;

public class Response {
    private final int responseCode;
    private final Headers headers;
    private final String body;

    public Response(HttpURLConnection connection) throws IOException {
        responseCode = connection.getResponseCode();
        headers = new Headers(connection.getHeaderFields());
        InputStream in = responseCode >= 400 ? connection.getErrorStream() : connection.getInputStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (in != null) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            in.close();
        }
        body = out.toString("UTF-8");
    }

    public int getResponseCode() {
        return responseCode;
    }

    public Headers getHeaders() {
        return headers;
    }

    public String asString() {
        return body;
    }

    public static final class Headers {
        private final Map<String, List<String>> fields;

        Headers(Map<String, List<String>> fields) {
            this.fields = fields;
        }

        /** The first value of the named header, matched without regard to case, or null. */
        public String getHeaderValue(String name) {
            for (Map.Entry<String, List<String>> entry : fields.entrySet()) {
                if (name.equalsIgnoreCase(entry.getKey()) && !entry.getValue().isEmpty()) {
                    return entry.getValue().get(0);
                }
            }
            return null;
        }
    }
}
