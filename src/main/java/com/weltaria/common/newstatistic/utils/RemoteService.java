/*
 * Declares a single call that sends a data string to a service URL, optionally compressed, over a
 * given SSLSocketFactory, and returns a string or throws.
 */
package com.weltaria.common.newstatistic.utils;

import java.io.IOException;

import javax.net.ssl.SSLSocketFactory;

import org.json.JSONException;

/**
 * 请求
 */
public interface RemoteService {

  public static class ServiceUnavailableException extends Exception {

    public ServiceUnavailableException(String msg) {
      super(msg);
    }
  }

  public String performRequest(String serviceUrl, String data, boolean zipData, SSLSocketFactory sslSocketFactory)
      throws IOException, JSONException, ServiceUnavailableException;
}
