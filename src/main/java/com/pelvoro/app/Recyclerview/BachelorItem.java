/*
 * Holds the name, title and number shown in one BachelorAdapter row; the constructor sets all
 * three, and each can be replaced through its setter.
 */
package com.pelvoro.app.Recyclerview;

public class BachelorItem {

       String pname,ptitle;
       String pnumber;

    public BachelorItem(String name, String title, String number){
        this.pnumber = number;
        this.pname = name;
        this.ptitle = title;
    }

    public String getName() {
        return pname;
    }

    public void setName(String name) {
        this.pname = name;
    }

    public String getTitle() {
        return ptitle;
    }

    public void setTitle(String Title) {
        this.ptitle = Title;
    }

    public String getNumber() {
        return pnumber;
    }

    public void setNumber(String number) {
        this.pnumber = number;
    }
}
