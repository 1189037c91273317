/* Stand-in for NoHttp's Binary (NoHttp is not served): bytes sent as a multipart file part. */
package com.qnj.nohttp;

public interface Binary {
    String getFileName();

    byte[] getBytes();
}
