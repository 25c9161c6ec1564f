package lx.curriculumschedule.fun.Course;

import lx.curriculumschedule.base.BaseCallBack;

/**
 * 页面调用数据层时的回调操作
 */
public interface CourseCallBack extends BaseCallBack {

}
