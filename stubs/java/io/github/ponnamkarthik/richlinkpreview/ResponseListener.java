// Stand-in for RichLinkPreview's ResponseListener (io.github.ponnamkarthik:richlinkpreview), which
// no registry serves: not the real library. Receives a fetched page's MetaData or the error.
package io.github.ponnamkarthik.richlinkpreview;

public interface ResponseListener {

    void onData(MetaData metaData);

    void onError(Exception e);
}
