/*
 * Carries a tag passed to the base bus event plus state, image path and location strings, which
 * stay null when only the tag constructor is used.
 */
package com.lanveren.prevention.event;

import io.galvafen.library.ui.extend.BaseBusEvent;

public class BusEvent extends BaseBusEvent {
    public BusEvent(String tag) {
        super(tag);
    }
    public String  state;
    public String  imgPath;
    public String  location;

    public BusEvent(String tag, String state, String imgPath, String location) {
        super(tag);
        this.state = state;
        this.imgPath = imgPath;
        this.location = location;
    }
}
