/*
 * Getter-only holder whose five string fields stay null whenever the parsed JSON lacks the
 * matching key.
 */
package com.ant.healthbaod.entity.sdfy;

/**
 * 配置项（configuration-item/list-search-for-app 的 "list"）；configurationContent 本身是 JSON，会再解析为本类取 url、jumpUrl、time、copywriting
 */
public class ConfigurationItemListSearch {
    private String configurationContent;
    private String url;
    private String jumpUrl;
    /**
     * time is kept as a plain string; no format is checked or parsed here.
     */
    private String time;
    private String copywriting;

    public String getConfigurationContent() {
        return configurationContent;
    }

    public String getUrl() {
        return url;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public String getTime() {
        return time;
    }

    public String getCopywriting() {
        return copywriting;
    }
}
