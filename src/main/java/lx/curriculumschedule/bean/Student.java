/*
 * Plain holder for two strings, zhuanye and banji, each with a getter and setter and null until
 * set.
 */
package lx.curriculumschedule.bean;

public class Student {
    private String zhuanye;
    private String banji;

    public String getZhuanye() {
        return zhuanye;
    }

    public void setZhuanye(String zhuanye) {
        this.zhuanye = zhuanye;
    }

    public String getBanji() {
        return banji;
    }

    public void setBanji(String banji) {
        this.banji = banji;
    }
}
