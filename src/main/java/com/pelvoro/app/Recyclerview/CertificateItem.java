/*
 * Holds one CertificateAdapter row's name, title and number; the constructor sets only name and
 * title, so the number stays null until setNumber is called.
 */
package com.pelvoro.app.Recyclerview;

public class CertificateItem {

       String pname;
       String ptitle;
       String pnumber;

    public CertificateItem(String name, String title){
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
