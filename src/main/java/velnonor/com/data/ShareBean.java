/*
 * Mutable holder for share content: title, text content, picture, URL, channel, background text
 * and a callback id. All of these are Strings stored with no checks, and getters return null for
 * any field never set.
 */
package velnonor.com.data;

public class ShareBean {
    private String backgroundTxt;
    /**
     * Accessed through setCallBack and getCallBack rather than accessors named after the field, so
     * JavaBeans-style property matching sees a property named callBack, not callBackId.
     */
    private String callBackId;
    private String channel;
    private String content;
    private String pic;
    private String title;
    private String url;

    public String getBackgroundTxt() {
        return backgroundTxt;
    }

    public void setBackgroundTxt(String backgroundTxt) {
        this.backgroundTxt = backgroundTxt;
    }

    /**
     * Stores the callback id.
     */
    public void setCallBack(String callBackId){
        this.callBackId = callBackId;
    }

    public String getCallBack() {
        return callBackId;
    }

    public String getChannel() {
        return channel;
    }

    public String getContent() {
        return content;
    }

    public String getTitle() {
        return title;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPic() {
        return pic;
    }

    public String getUrl() {
        return url;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
