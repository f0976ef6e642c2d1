// Stand-in for the UMeng share SDK's com.umeng.socialize.media.BaseMediaObject (not served by any
// registry): what a share carries, a link or an image with its title, text and thumbnail.
package com.umeng.socialize.media;

public abstract class BaseMediaObject {

    final String url;
    String title;
    String description;
    UMImage thumb;

    BaseMediaObject(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" + url + ", title=" + title + ", description=" + description
                + (thumb == null ? "" : ", thumb=" + thumb.url) + "}";
    }
}
