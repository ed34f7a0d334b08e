package com.braneza.android.linkpreview;

/**
 * Hears a TextCrawler: onPre on the main thread before the page is fetched, onPos on the main
 * thread with what was read (isNull when nothing could be read).
 */
public interface LinkPreviewCallback {

    void onPre();

    void onPos(SourceContent sourceContent, boolean isNull);
}
