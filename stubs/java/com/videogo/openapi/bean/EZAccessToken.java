package com.videogo.openapi.bean;

/**
 * Stand-in for the camera cloud SDK's access token (com.videogo).
 */
public class EZAccessToken {
    private String accessToken;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
