/*
 * Fetches a web page and turns it into link-preview metadata. getPreview builds a request and
 * enqueues it on one shared OkHttp client. On a response it reads the whole body as text and
 * parses it with Jsoup, and parse and meta pick out the fields. Each call ends in one listener
 * call. Network failures, body read failures and parsed data are posted to the main looper, but a
 * URL the request builder rejects is reported at once on the caller's thread.
 */
package com.braneza.android.views;

import android.os.Handler;
import android.os.Looper;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import java.io.IOException;

import io.github.ponnamkarthik.richlinkpreview.MetaData;
import io.github.ponnamkarthik.richlinkpreview.ResponseListener;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Fetches a web page and reads its link preview: Open Graph title, description and image, else the
 * page title and meta description. The result or the error reaches the listener on the main thread.
 */
public class RichPreview {

    /**
     * Static, so every instance shares one client and its connection pool.
     */
    private static final OkHttpClient client = new OkHttpClient();
    private final ResponseListener responseListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public RichPreview(ResponseListener responseListener) {
        this.responseListener = responseListener;
    }

    public void getPreview(final String url) {
        Request request;
        try {
            // The builder throws IllegalArgumentException for a URL it cannot parse or whose
            // scheme is not http or https, and the catch below turns that into an onError.
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            responseListener.onError(e);
            return;
        }
        // The callbacks run on an OkHttp background thread, which is why each result is posted
        // through mainHandler.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        responseListener.onError(e);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String html;
                try {
                    // The status code is not examined, so any response body gets parsed. A missing
                    // body becomes an empty document.
                    html = response.body() != null ? response.body().string() : "";
                } catch (final IOException e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            responseListener.onError(e);
                        }
                    });
                    return;
                } finally {
                    // Runs on both paths, so the response is closed before parsing starts.
                    response.close();
                }
                // The page URL becomes the document's base URI, so a relative og:image path can
                // resolve to an absolute one.
                final MetaData metaData = parse(Jsoup.parse(html, url), url);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        responseListener.onData(metaData);
                    }
                });
            }
        });
    }

    private static MetaData parse(Document doc, String url) {
        MetaData metaData = new MetaData();
        metaData.setUrl(url);
        String title = meta(doc, "og:title");
        // Falls back to the title element, which Jsoup returns as an empty string when the page
        // has none.
        metaData.setTitle(title != null ? title : doc.title());
        String description = meta(doc, "og:description");
        // Stays null when the page has neither an og:description tag nor a description tag.
        metaData.setDescription(description != null ? description : meta(doc, "description"));
        // Only the property attribute is matched here, not name.
        Element image = doc.selectFirst("meta[property=og:image]");
        // absUrl gives an empty string when the content cannot be resolved to an absolute URL.
        metaData.setImageurl(image != null ? image.absUrl("content") : "");
        return metaData;
    }

    /**
     * Content of the meta tag with this property or name, or null.
     */
    private static String meta(Document doc, String key) {
        // For the key og:title the selector matches meta[property=og:title] or
        // meta[name=og:title], and the first match in document order wins.
        Element element = doc.selectFirst("meta[property=" + key + "], meta[name=" + key + "]");
        return element != null ? element.attr("content") : null;
    }
}
