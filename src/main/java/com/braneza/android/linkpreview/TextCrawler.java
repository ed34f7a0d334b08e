/*
 * Fetches a page for a link preview on one background thread. makePreview calls onPre on the
 * calling thread, then submits crawl and posts onPos back to the main looper. The shared field
 * running holds the latest task, so a newer call or cancel can interrupt it. crawl never throws:
 * every failure shows up as an empty final URL, which becomes the isNull flag.
 */
package com.braneza.android.linkpreview;

import android.os.Handler;
import android.os.Looper;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Fetches a page for a link preview and reads its title, description and image from the Open
 * Graph tags (og:title, og:description, og:image), falling back to the title tag, the description
 * meta tag and the first image. A new makePreview cancels the one still running.
 */
public class TextCrawler {

    private static final int TIMEOUT_MS = 10000;
    /**
     * One thread, so crawls run one at a time in submit order.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Written only by makePreview, on the thread that calls it.
     */
    private Future<?> running;

    public void makePreview(final LinkPreviewCallback callback, final String url) {
        // cancel(true) interrupts a running crawl and stops a queued one from ever starting.
        if (running != null) running.cancel(true);
        if (callback != null) callback.onPre();
        running = executor.submit(new Runnable() {
            @Override
            public void run() {
                final SourceContent content = crawl(url);
                // A crawl whose task was interrupted before this check posts nothing to the
                // callback.
                if (Thread.currentThread().isInterrupted()) return;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) callback.onPos(content, content.getFinalUrl().isEmpty());
                    }
                });
            }
        });
    }

    public void cancel() {
        if (running != null) running.cancel(true);
    }

    /**
     * Blocking. It always returns a SourceContent with url set; the other fields stay "" when
     * nothing could be read.
     */
    static SourceContent crawl(String url) {
        SourceContent content = new SourceContent();
        content.setUrl(url);
        try {
            Connection.Response response = Jsoup.connect(url).timeout(TIMEOUT_MS).followRedirects(true).execute();
            Document document = response.parse();
            content.setFinalUrl(response.url().toString());
            content.setTitle(firstOf(meta(document, "og:title"), document.title()));
            content.setDescription(firstOf(meta(document, "og:description"), meta(document, "description")));
            String image = meta(document, "og:image");
            if (image.isEmpty()) {
                Element img = document.selectFirst("img[src]");
                if (img != null) image = img.absUrl("src");
            }
            if (!image.isEmpty()) content.getImages().add(image);
        } catch (Exception e) {
            // Clears a final URL set before a later step failed, so isNull still reports the
            // failure.
            content.setFinalUrl("");
        }
        return content;
    }

    private static String meta(Document document, String name) {
        // Matches either property= or name= attributes; the first match in document order wins.
        Element element = document.selectFirst("meta[property=" + name + "], meta[name=" + name + "]");
        if (element == null) return "";
        String value = element.attr("content").trim();
        // Only image tags are made absolute; titles and descriptions are returned as the trimmed
        // text.
        if (name.endsWith("image") && !value.isEmpty()) value = element.absUrl("content");
        return value;
    }

    private static String firstOf(String first, String second) {
        // An empty first value falls through to the second, and a null second becomes "".
        return first != null && !first.isEmpty() ? first : (second == null ? "" : second);
    }
}
