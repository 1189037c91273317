package com.priralia.qcframework.webviewlib.lib;

import java.util.List;
import java.util.Map;

/**
 * UrlUtil.toUrlBean 的解析结果。
 */
public class URLBean {
    private String urlString;
    private String scheme;
    private String host;
    private int port;
    private List<String> paths;
    private Map<String, String> queryMap;
    private List<Param> querys;

    public String getUrlString() {
        return urlString;
    }

    public void setUrlString(String urlString) {
        this.urlString = urlString;
    }

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public List<String> getPaths() {
        return paths;
    }

    public void setPaths(List<String> paths) {
        this.paths = paths;
    }

    public Map<String, String> getQueryMap() {
        return queryMap;
    }

    public void setQueryMap(Map<String, String> queryMap) {
        this.queryMap = queryMap;
    }

    public List<Param> getQuerys() {
        return querys;
    }

    public void setQuerys(List<Param> querys) {
        this.querys = querys;
    }

    public static class Param {
        private String key;
        private String value;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
