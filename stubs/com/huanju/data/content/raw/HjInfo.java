/*
 * Stand-in for the strategy-content client's raw item: one strategy article, as a list entry
 * (no content) or as a detail.
 */
package com.huanju.data.content.raw;

public final class HjInfo {
    public final String id;
    public final String title;
    public final String content;

    public HjInfo(String id, String title, String content) {
        this.id = id;
        this.title = title;
        this.content = content;
    }
}
