/*
 * Callback pair for an image fetch: raw image bytes on success, a message on failure.
 */
package lx.curriculumschedule.fun.Login;

public interface CodeCallBack {
    void success(byte[] bytes);
    void failed(String msg);
}
