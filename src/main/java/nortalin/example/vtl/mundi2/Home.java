/*
 * Holds a title, a page link and image bytes, set together by the three-argument constructor and
 * read through getters; the empty constructor leaves all three null.
 */
package nortalin.example.vtl.mundi2;

public class Home {

    public String title_,page_link ;

    public byte[] img_home;

    public Home(String title_, byte[] img_home, String page_link) {
        try {


            this.title_ = title_;
            this.page_link = page_link;
            this.img_home = img_home;

        }catch (Exception e){

        }
    }

    public Home() {

    }
    public String get_page_link(){
        return page_link;
    }
    public String get_title_home(){
        return title_;
    }
    public byte[] get_img_home(){
        return img_home;
    }

}
