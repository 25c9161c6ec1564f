package lx.curriculumschedule.utils;

import android.content.Context;

import lx.curriculumschedule.IApplication;
import lx.curriculumschedule.bean.User;

/**
 * The logged-in student, as the "info" preferences hold it (账号 and 姓名).
 */
public class MessageUtils {

    public static User getUser(Context context) {
        SPUtils spUtils = new SPUtils(context, "info");
        User user = new User();
        user.setId(spUtils.getString("账号"));
        user.setName(spUtils.getString("姓名"));
        return user;
    }

    public static void setName(String name) {
        new SPUtils(IApplication.getContext(), "info").putString("姓名", name);
    }
}
