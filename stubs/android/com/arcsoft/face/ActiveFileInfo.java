// Stand-in for the ArcFace SDK (not served): the licence activation record; there never is one
// here, so it stays empty.
package com.arcsoft.face;

public class ActiveFileInfo {

    @Override
    public String toString() {
        return "ActiveFileInfo{}";
    }
}
