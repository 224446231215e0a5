package com.calbenex.missio.network;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Looks up the parishes of a zip code on the API server. The answer is the server's raw JSON
 * array of parishes (city, parish_no, parish_name, state), which the caller parses itself.
 */
public class ParishByZipManager {

    private static ParishByZipManager instance;

    private ParishByZipManager() {
    }

    public static ParishByZipManager getInstance() {
        if (instance == null) {
            instance = new ParishByZipManager();
        }
        return instance;
    }

    /**
     * Blocks; an unreachable server or an error status throws IOException. No zip yet (null)
     * finds none.
     */
    public String getParishes(String zip) throws IOException {
        // A null zip is sent as an empty parameter. URLEncoder escapes characters such as '&' and
        // turns a space into '+', so "12 34" goes as "12+34" and can't add parameters.
        URL url = new URL(RequestManager.baseUrl() + "api/parishes?zip=" + URLEncoder.encode(zip == null ? "" : zip, "UTF-8"));
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
            connection.setRequestProperty("Accept", "application/json");
            int status = connection.getResponseCode();
            // Only 200 counts as success. Any other status, even another 2xx, throws.
            if (status != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + status);
            }
            return RequestManager.read(connection.getInputStream());
        } finally {
            connection.disconnect();
        }
    }
}
