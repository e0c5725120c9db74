/*
 * Has no fields, so an instance carries no data at all.
 */
package com.lanveren.prevention.bean;

public class EmptyBean {

}
