package com.it.cbse.dao;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the list of the maker's apps.
 */
public class MoreAppsDao {

    /**
     * Returns the body of a GET on the URL; a failed request throws.
     */
    public String downloadUrl(String strUrl) throws IOException {
        // openConnection does not connect yet. getInputStream connects and throws IOException on
        // an HTTP error status.
        HttpURLConnection urlConnection = (HttpURLConnection) new URL(strUrl).openConnection();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream(), "UTF-8"));
            StringBuilder body = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                // Every line, including the last, ends with '\n', so "\r\n" line endings come back
                // as "\n".
                body.append(line).append('\n');
            }
            reader.close();
            return body.toString();
        } finally {
            // The connection is disconnected on both success and failure.
            urlConnection.disconnect();
        }
    }
}
