/*
 * Carries the parts of an outgoing request as a caller sets them: a URL, query parameters as a
 * string map, a single header string and a JSON body. It only stores and returns these values.
 * toString renders all four, printing null for any part never set.
 */
package velnonor.com.data;

import java.util.Map;

import org.json.JSONObject;

public class RequestBean {
    private String url;
    /**
     * The map reference is kept as passed, so later changes to that map show through
     * getUrlParameter.
     */
    private Map<String,String> urlParameter;
    /**
     * A single String rather than a map of names to values.
     */
    private String header;
    private JSONObject bodyParameter;

    public void setHeader(String header) {
        this.header = header;
    }

    public void setBodyParameter(JSONObject bodyParameter) {
        this.bodyParameter = bodyParameter;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUrlParameter(Map<String, String> urlParameter) {
        this.urlParameter = urlParameter;
    }

    public JSONObject getBodyParameter() {
        return bodyParameter;
    }

    public String getHeader() {
        return header;
    }

    public String getUrl() {
        return url;
    }

    public Map<String, String> getUrlParameter() {
        return urlParameter;
    }

    @Override
    public String toString() {
        return "RequestBean{" +
            "bodyParameter=" + bodyParameter +
            ", header='" + header + '\'' +
            ", url='" + url + '\'' +
            ", urlParameter=" + urlParameter +
            '}';
    }
}
