package com.lanveren.prevention.bean;

/**
 * Response of getCpnUserInfo; map carries the companies the user is bound to.
 */
public class MutiCpnUserInfo {
    /**
     * Not a BaseResult, so it cannot pass through ErrorTransformer. Callers check status
     * themselves.
     */
    public String status;
    public String message;
    public BindCpnBean map;
}
