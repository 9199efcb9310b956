// Stand-in for ShareSDK's OnekeyShare (not served here): no share service can be reached, so
// show() records what was given (title, text, image, addresses) as the last share, for a run to read.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Map;

public class OnekeyShare {

    private static OnekeyShare lastShare;

    private final Map<String, Object> params = new HashMap<>();

    /** The share shown last, or null. */
    public static OnekeyShare lastShare() {
        return lastShare;
    }

    /** What was set under name: title, titleUrl, text, imagePath, imageData, url or comment. */
    public Object get(String name) {
        return params.get(name);
    }

    /** No third-party sign-in is involved here, so there is no single sign-on to turn off. */
    public void disableSSOWhenAuthorize() {
    }

    public void setTitle(String title) {
        params.put("title", title);
    }

    public void setTitleUrl(String titleUrl) {
        params.put("titleUrl", titleUrl);
    }

    public void setText(String text) {
        params.put("text", text);
    }

    public void setImagePath(String imagePath) {
        params.put("imagePath", imagePath);
    }

    public void setImageData(Bitmap imageData) {
        params.put("imageData", imageData);
    }

    public void setUrl(String url) {
        params.put("url", url);
    }

    public void setComment(String comment) {
        params.put("comment", comment);
    }

    public void show(Context context) {
        // No share panel opens, unlike the library's show.
        lastShare = this;
    }
}
