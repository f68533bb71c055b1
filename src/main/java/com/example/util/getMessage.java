/*
 * getMessage ignores userid and returns the data field unchanged, since nothing in this class
 * assigns it.
 */
package com.example.util;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class getMessage {
    private URL url;
    private HttpURLConnection conn;
    private String data = "";
    private InputStream is;
    public String getMessage(String userid) {
        return data;
    }
}
