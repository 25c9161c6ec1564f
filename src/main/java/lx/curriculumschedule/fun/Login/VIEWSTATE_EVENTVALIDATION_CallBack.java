/*
 * Receives both hidden page tokens and the captcha bytes together, or failure text.
 */
package lx.curriculumschedule.fun.Login;

public interface VIEWSTATE_EVENTVALIDATION_CallBack {
    void success(String VIEWSTATE, String EVENTVALIDATION, byte[] bytes);

    void failed(String msg);
}
