/*
 * Performs one HTTP exchange in a fixed order: the constructor parses the URL, prepare opens the
 * connection and sets the method, and sendAndReadString reads the whole body and then disconnects.
 */
package com.meltenex.vivoipl2018;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One HTTP request on HttpURLConnection. An error status throws from sendAndReadString.
 */
public class HttpRequest {

    public enum Method {
        GET
    }

    private final URL url;
    /**
     * Null until prepare runs, so sendAndReadString needs prepare to be called first.
     */
    private HttpURLConnection connection;

    public HttpRequest(String url) throws IOException {
        this.url = new URL(url);
    }

    public HttpRequest prepare(Method method) throws IOException {
        connection = (HttpURLConnection) url.openConnection();
        connection.setRequestMethod(method.name());
        return this;
    }

    /**
     * Sends the request and returns the body as UTF-8 text.
     */
    public String sendAndReadString() throws IOException {
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
            // Decoding once, after all reads, keeps a multi-byte UTF-8 character intact when it
            // spans two reads.
            return body.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
