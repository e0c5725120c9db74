/*
 * Holds two TestType lists, listFormal and listTest, side by side.
 */
package com.lanveren.prevention.bean;

import java.util.List;

public class TestTypeResult {
    public List<TestType> listFormal;
    public List<TestType> listTest;
}
