package com.pribenia.common.pushutil.pagerurl;

import java.util.List;
import java.util.Map;

/**
 * A page link taken apart: its host and path segments in order, and its query values.
 */
public class PageUrlParamsBean {

    private final List<String> paths;
    private final Map<String, String> queryMap;

    /**
     * The list and map are kept as given, so changes made through the caller's references show
     * through the getters.
     */
    public PageUrlParamsBean(List<String> paths, Map<String, String> queryMap) {
        this.paths = paths;
        this.queryMap = queryMap;
    }

    public List<String> getPaths() {
        return paths;
    }

    public Map<String, String> getQueryMap() {
        return queryMap;
    }
}
