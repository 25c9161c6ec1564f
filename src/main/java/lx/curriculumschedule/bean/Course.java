/*
 * Plain holder for one timetable cell. Fragment_Course shows only name and address, trimming both,
 * and treats a null name as an empty slot; when name is set, address must be set too, or the trim
 * throws.
 */
package lx.curriculumschedule.bean;

/**
 * One cell of the timetable; all fields stay null for an empty slot.
 */
public class Course {
    private String name;
    private String time;
    private String teacher;
    private String address;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTeacher() {
        return teacher;
    }

    public void setTeacher(String teacher) {
        this.teacher = teacher;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
