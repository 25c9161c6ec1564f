/*
 * Carries one score row as twenty String fields filled through setters. It is Serializable so that
 * a list of rows can travel in an Intent extra, which ScoreResultActivity reads back as an
 * ArrayList under "result". Only kcmc, xf and cj have getters, and they are the three values that
 * activity shows per row.
 */
package lx.curriculumschedule.base;

import java.io.Serializable;

/**
 * One row of the score table, its fields in column order.
 */
public class Score implements Serializable {
    /**
     * Every field is a String and stays null until its setter runs; nothing here parses or checks
     * the values.
     */
    private String xn;
    private String xq;
    private String kcdm;
    private String kcmc;
    private String kcxz;
    private String kcgs;
    private String xf;
    private String jd;
    private String pscj;
    private String qzcj;
    private String qmcj;
    private String sycj;
    private String cj;
    private String fxbj;
    private String bkcj;
    private String cxcj;
    private String bybkcj;
    private String xymc;
    private String bz;
    private String cxbj;

    public void setXn(String xn) {
        this.xn = xn;
    }

    public void setXq(String xq) {
        this.xq = xq;
    }

    public void setKcdm(String kcdm) {
        this.kcdm = kcdm;
    }

    public String getKcmc() {
        return kcmc;
    }

    public void setKcmc(String kcmc) {
        this.kcmc = kcmc;
    }

    public void setKcxz(String kcxz) {
        this.kcxz = kcxz;
    }

    public void setKcgs(String kcgs) {
        this.kcgs = kcgs;
    }

    public String getXf() {
        return xf;
    }

    public void setXf(String xf) {
        this.xf = xf;
    }

    public void setJd(String jd) {
        this.jd = jd;
    }

    public void setPscj(String pscj) {
        this.pscj = pscj;
    }

    public void setQzcj(String qzcj) {
        this.qzcj = qzcj;
    }

    public void setQmcj(String qmcj) {
        this.qmcj = qmcj;
    }

    public void setSycj(String sycj) {
        this.sycj = sycj;
    }

    public String getCj() {
        return cj;
    }

    public void setCj(String cj) {
        this.cj = cj;
    }

    public void setFxbj(String fxbj) {
        this.fxbj = fxbj;
    }

    public void setBkcj(String bkcj) {
        this.bkcj = bkcj;
    }

    public void setCxcj(String cxcj) {
        this.cxcj = cxcj;
    }

    public void setBybkcj(String bybkcj) {
        this.bybkcj = bybkcj;
    }

    public void setXymc(String xymc) {
        this.xymc = xymc;
    }

    public void setBz(String bz) {
        this.bz = bz;
    }

    public void setCxbj(String cxbj) {
        this.cxbj = cxbj;
    }

    /**
     * Joins xn, xq, kcmc and cj with single spaces, and an unset field prints as null; a row with
     * only kcmc "A" and cj "90" set gives "null null A 90".
     */
    @Override
    public String toString() {
        return xn + " " + xq + " " + kcmc + " " + cj;
    }
}
