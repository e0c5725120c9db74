// Stand-in for the ArcFace SDK (not served): the face orientations detection looks for.
package com.arcsoft.face.enums;

public enum DetectFaceOrientPriority {
    /**
     * Only ASF_OP_ALL_OUT exists here; the SDK also has single-angle values such as ASF_OP_0_ONLY.
     */
    ASF_OP_ALL_OUT
}
