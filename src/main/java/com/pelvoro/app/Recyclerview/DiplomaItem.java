/*
 * Holds the name, title and number for one DiplomaAdapter row; the constructor fills only name and
 * title, so getNumber returns null until setNumber has been called.
 */
package com.pelvoro.app.Recyclerview;

public class DiplomaItem {

         String pname;
         String ptitle;
         String pnumber;

    //Constructor for out class
    public DiplomaItem(String name, String title){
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
