/*
 * Performs a blocking HTTP GET on a URL string and returns the response body as one string, or an
 * empty string when the request or the read fails.
 */
package com.braneza.android.utils;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadUrl {
    public String readUrl(String strurl) throws IOException {
        String data = "";
        InputStream iStream = null;
        HttpURLConnection urlConnection = null;
        try {
            URL url = new URL(strurl);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.connect();
            iStream = urlConnection.getInputStream();
            // The reader uses the platform default charset, not one taken from the response
            // headers.
            BufferedReader br = new BufferedReader(new InputStreamReader(iStream));
            StringBuffer s = new StringBuffer();
            String line;
            // readLine strips line terminators, so lines are joined with no separator: a body of
            // "a\nb" comes back as "ab".
            while ((line = br.readLine()) != null) {
                s.append(line);
            }
            data = s.toString();
            Log.d("downloadUrl", data.toString());
            br.close();
        } catch (Exception e) {
            Log.d("Exception", e.toString());
        } finally {
            if (iStream != null) {
                iStream.close();
            }
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return data;
    }
}
