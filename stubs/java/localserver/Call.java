package localserver;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/**
 * Local server (stand-in for the app's servers): one HTTP request as a route sees it.
 */
public class Call {

    public final LocalServer server;
    public final String method;
    /** URL path, e.g. /mobileinf/rest/oly/cardgroups */
    public final String path;
    /**
     * Query and form fields; the fields of a field holding a JSON object are added under their own names
     * (nested ones as a.b), e.g. json={"cardgroups":"X","paging":{"page_no":1}} adds cardgroups and paging.page_no.
     */
    public final Map<String, String> params;
    /** Request headers, names in lower case. */
    public final Map<String, String> headers;
    public final byte[] body;
    /** The route's data file after its $ directives ran (placeholders filled); a handler may answer with it. */
    public JSONObject data;

    Call(LocalServer server, String method, String path, Map<String, String> params, Map<String, String> headers,
         byte[] body) {
        this.server = server;
        this.method = method;
        this.path = path;
        this.params = params;
        this.headers = headers;
        this.body = body;
    }

    public String param(String name) {
        String value = params.get(name);
        return value == null ? "" : value;
    }
}
