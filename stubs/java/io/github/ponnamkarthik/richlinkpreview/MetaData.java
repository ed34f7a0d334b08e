// Stand-in for RichLinkPreview's MetaData (io.github.ponnamkarthik:richlinkpreview), which no
// registry serves: not the real library. Holds what a link preview shows of a page.
package io.github.ponnamkarthik.richlinkpreview;

public class MetaData {

    private String url = "";
    private String imageurl = "";
    private String title = "";
    private String description = "";

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImageurl() {
        return imageurl;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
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
}
