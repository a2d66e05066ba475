package com.vivo.ad.model;

import java.util.List;

/**
 * An ad as the cache sees it: the urls of the resources (images, videos) it shows.
 */
public final class AdData {
    private final List<String> resourceUrls;

    public AdData(List<String> resourceUrls) {
        // Keeps the given list itself, not a copy, so later changes to it show through the getter.
        this.resourceUrls = resourceUrls;
    }

    public final List<String> getResourceUrls() {
        return this.resourceUrls;
    }
}
