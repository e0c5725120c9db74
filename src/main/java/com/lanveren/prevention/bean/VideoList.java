/*
 * Serializable group of VideoBean entries under one tpPlainName and tcpId, with group and
 * kcLongStr strings.
 */
package com.lanveren.prevention.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class VideoList implements Serializable {
    /**
     * tpPlainName : 专业安全管控培训
     * tcpId : f8e470c8-843d-4247-98c9-a2b1395d4891
     */

    public String tpPlainName;
    public String tcpId;
    public ArrayList<VideoBean> trainKechengs;
    public String group;
    public String kcLongStr;
}
