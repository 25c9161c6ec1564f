/*
 * Receives the poem fetch's outcome: the parsed bean, or a failure message.
 */
package lx.curriculumschedule.fun.home;

public interface GushiCallBack {
    void success(GuShiBean bean);

    void failed(String msg);
}
