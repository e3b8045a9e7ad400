package com.pelvoro.app.Recyclerview;

/**
 * One leader: name, title and the drawable resource of the portrait.
 */
public class LeadershipItem {

    String pname, ptitle;
    int pimage;

    public LeadershipItem(String name, String title, int imageRes) {
        this.pname = name;
        this.ptitle = title;
        this.pimage = imageRes;
    }

    public String getName() {
        return pname;
    }

    public String getTitle() {
        return ptitle;
    }

    public int getImage() {
        return pimage;
    }
}
