/*
 * Plain response entity for one strategy list, holding its name, its tag and an untyped ArrayList
 * of items; setItems stores the caller's list as given rather than a copy.
 */
package com.vivo.assist.huanju;

import com.vivo.unionsdk.request.ResponseEntity;

import java.util.ArrayList;

public final class StrategyList extends ResponseEntity {
    private ArrayList items;
    private String name;
    private String tag;

    public final void setName(String name) {
        this.name = name;
    }

    public final void setItems(ArrayList items) {
        this.items = items;
    }

    public final ArrayList getItems() {
        return this.items;
    }

    public final void setTag(String tag) {
        this.tag = tag;
    }

    public final String getTag() {
        return this.tag;
    }

    public final String getName() {
        return this.name;
    }
}
