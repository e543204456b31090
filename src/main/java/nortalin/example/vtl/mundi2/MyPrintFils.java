/*
 * Application subclass that keeps a page link, a title and image bytes for the life of the
 * process, reached through plain getters and setters.
 */
package nortalin.example.vtl.mundi2;

import android.app.Application;

public class MyPrintFils extends Application {

    String Page_link;
    String title_;
    byte [] image_;

    public String gettitle_() {
        return title_;
    }

    public void set_title_(String title) {
        this.title_ = title;
    }

    public String get_page_link() {
        return Page_link;
    }

    public void set_page_link(String pg) {
        this.Page_link = pg;
    }

    public byte[] getimage_1() {
        return image_;
    }

    /**
     * Stores the caller's array itself, so later changes to that array show through getimage_1.
     */
    public void setimage_(byte[] image) {
        this.image_ = image;
    }
}
