/*
 * Groups questions by kind into single, multiple, judge and AskMoreQu lists.
 */
package com.lanveren.prevention.bean;

import java.util.List;

public class MoreTypeQuestion {
    public List<CommonQu> singleQu;
    public List<CommonQu> moreQu;
    public List<CommonQu> judgeQu;
    public List<AskMoreQu> askMoreQu;
}
