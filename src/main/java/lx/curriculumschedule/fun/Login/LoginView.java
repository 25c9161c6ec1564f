/*
 * Contract for a login screen: success notice, or error with message text.
 */
package lx.curriculumschedule.fun.Login;

public interface LoginView {

    void loginSuccess();

    void error(String msg);
}
