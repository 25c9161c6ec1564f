package lx.curriculumschedule.fun.Login;

import lx.curriculumschedule.bean.User;

/**
 * Result of a login: the user, a message to show, or a wrong code (the image should reload).
 */
public interface LoginCallBack {
    void success(User user);

    void failed(String msg);

    void errorCode(String msg);
}
