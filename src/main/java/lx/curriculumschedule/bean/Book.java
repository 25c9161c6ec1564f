/*
 * Plain holder for one catalogue hit, the element type GDPApi.searchBook returns. Fragment_Search
 * shows name, author, press, callNumber and star in each row but never reads language. star is an
 * int, so it reads 0 until setStar runs.
 */
package lx.curriculumschedule.bean;

public class Book {
    private String language;
    private String name;
    private String callNumber;
    private String author;
    private String press;
    private int star;

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCallNumber() {
        return callNumber;
    }

    public void setCallNumber(String callNumber) {
        this.callNumber = callNumber;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getPress() {
        return press;
    }

    public void setPress(String press) {
        this.press = press;
    }

    public int getStar() {
        return star;
    }

    public void setStar(int star) {
        this.star = star;
    }
}
