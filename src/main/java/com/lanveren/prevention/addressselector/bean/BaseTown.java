/*
 * Holds a list of Town entries, each a name and code.
 */
package com.lanveren.prevention.addressselector.bean;

import java.util.List;

public class BaseTown {

    public List<Town> townList;
}
