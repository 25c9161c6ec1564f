package lx.curriculumschedule.fun.home;

/**
 * The poem API's answer: one line of a poem and where it comes from.
 */
public class GuShiBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String content;
        private OriginBean origin;

        public String getContent() {
            return content;
        }

        public OriginBean getOrigin() {
            return origin;
        }
    }

    public static class OriginBean {
        private String title;
        private String author;

        public String getTitle() {
            return title;
        }

        public String getAuthor() {
            return author;
        }
    }
}
