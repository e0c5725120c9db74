/*
 * Login reply holding status fields, a BindCpnBean map and User data.
 */
package com.lanveren.prevention.bean;

public class LoginResult {
    public int statusCode;
    public String status;
    public String message;
    public BindCpnBean map;
    public User data;
}
