// Stand-in for the ArcSoft image util (not served): raw image layouts.
package com.arcsoft.imageutil;

public enum ArcSoftImageFormat {
    /**
     * Only BGR24 exists here; the real util also takes layouts such as NV21 and GRAY.
     */
    BGR24
}
