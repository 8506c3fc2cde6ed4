/*
 * parse cuts the link in stages: the fragment first, then the query pairs into an ordered map,
 * then the scheme, then the slash-separated segments, each piece decoded through decode.
 */
package app.router.parser;

import com.pribenia.common.pushutil.pagerurl.PageUrlParamsBean;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Takes a page link apart, e.g. "app://x/setting?a=1" gives paths [x, setting] and query {a=1}.
 * Names and values are URL-decoded; a fragment after '#' is dropped.
 */
public class PageUrlParser {

    public static PageUrlParamsBean parse(String url) {
        String rest = url == null ? "" : url;
        // The fragment is cut first so that a '#' inside it is never read as part of the query.
        int hash = rest.indexOf('#');
        if (hash >= 0) {
            rest = rest.substring(0, hash);
        }
        Map<String, String> queryMap = new LinkedHashMap<>();
        int question = rest.indexOf('?');
        if (question >= 0) {
            // Empty pairs, as in "a=1&&b=2", are skipped.
            for (String pair : rest.substring(question + 1).split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                int eq = pair.indexOf('=');
                // A name without '=' maps to "". A repeated name keeps its first position but
                // takes the last value, so "?a=1&a=2" gives {a=2}.
                queryMap.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
            rest = rest.substring(0, question);
        }
        // Only the part before '?' is searched, so "tel:123" gives [123] and a ':' inside the
        // query is not seen.
        int schemeEnd = rest.indexOf("://");
        if (schemeEnd >= 0) {
            rest = rest.substring(schemeEnd + 3);
        } else if (rest.indexOf(':') >= 0) {
            rest = rest.substring(rest.indexOf(':') + 1);
        }
        List<String> paths = new ArrayList<>();
        // Empty segments, from "//" or a trailing '/', are dropped.
        for (String segment : rest.split("/")) {
            if (!segment.isEmpty()) {
                paths.add(decode(segment));
            }
        }
        return new PageUrlParamsBean(paths, queryMap);
    }

    private static String decode(String text) {
        try {
            // '+' turns into a space, and a broken % escape leaves the text as it was.
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return text;
        }
    }
}
