package com.braneza.android.linkpreview;

import java.util.ArrayList;
import java.util.List;

/**
 * What TextCrawler read of a page: the address asked for, the address reached after redirects
 * (empty when the page could not be read), its title, description and image addresses.
 */
public class SourceContent {

    private String url = "";
    private String finalUrl = "";
    private String title = "";
    private String description = "";
    private final List<String> images = new ArrayList<>();

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFinalUrl() {
        return finalUrl;
    }

    public void setFinalUrl(String finalUrl) {
        this.finalUrl = finalUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<String> getImages() {
        return images;
    }
}
