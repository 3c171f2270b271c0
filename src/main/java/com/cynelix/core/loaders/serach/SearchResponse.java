/*
 * Response body that exposes its comma-joined "slowa" field as a list of words.
 */
package com.cynelix.core.loaders.serach;

import com.cynelix.core.ping.BaseResponse;
import com.google.gson.annotations.SerializedName;

import java.util.Arrays;
import java.util.List;

public class SearchResponse extends BaseResponse {

    @SerializedName("slowa")
    private String slowa;

    @SerializedName("date")
    public String date;

    @SerializedName("connect")
    public String connect;


    /**
     * Splits on commas with no trimming, and String.split drops trailing empty parts, so "a, b,,"
     * gives ["a", " b"]; the list is fixed-size.
     */
    public List<String> getWords(){
        return Arrays.asList(slowa.split(","));
    }
}
