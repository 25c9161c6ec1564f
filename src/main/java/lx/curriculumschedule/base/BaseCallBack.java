package lx.curriculumschedule.base;

/**
 * Common type of the callbacks a screen hands to its data layer.
 */
public interface BaseCallBack {
}
