package lx.curriculumschedule.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A news article: its id and title, and for a full fetch its paragraphs.
 */
public class Journalism implements Serializable {
    private String id;
    private String title;
    private List<Message> messages = new ArrayList<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<Message> getMessages() {
        return messages;
    }

    /**
     * One paragraph: its text and the address of its image, "" when it has none.
     */
    public static class Message implements Serializable {
        private String msoNormal;
        private String imagePath;

        public String getMsoNormal() {
            return msoNormal;
        }

        public void setMsoNormal(String msoNormal) {
            this.msoNormal = msoNormal;
        }

        public String getImagePath() {
            return imagePath;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }
    }
}
