/*
 * Holds a list of Village entries, each a name and code.
 */
package com.lanveren.prevention.addressselector.bean;

import java.util.List;

public class BaseVillages {

    public List<Village> villageList;
}
