package lx.curriculumschedule.fun.Course;

/**
 * 班级课表界面总的presenter
 */
public class CoursePresenter {

}
