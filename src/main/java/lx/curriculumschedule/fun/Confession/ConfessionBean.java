package lx.curriculumschedule.fun.Confession;

/**
 * One record of the confession wall; key is set from the cache's answer, the rest comes from the
 * record's JSON.
 */
public class ConfessionBean {
    private String key;
    private String name;
    private String banji;
    private String leixin;
    private String other;
    private String img;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public String getBanji() {
        return banji;
    }

    public String getLeixin() {
        return leixin;
    }

    public String getOther() {
        return other;
    }

    public String getImg() {
        return img;
    }
}
