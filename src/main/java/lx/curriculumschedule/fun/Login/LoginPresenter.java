/*
 * Forwards each request unchanged to a LoginModel it creates and owns, adding no threading or
 * checks of its own.
 */
package lx.curriculumschedule.fun.Login;

public class LoginPresenter {

    private LoginModel loginModel = new LoginModel();

    public void getVIEWSTATE_EVENTVALIDATION(VIEWSTATE_EVENTVALIDATION_CallBack callBack) {
        loginModel.getVIEWSTATE_EVENTVALIDATION(callBack);
    }

    public void onLogin(String VIEWSTATE, String EVENTVALIDATION, String id, String pass, String code, LoginCallBack loginCallBack) {
        loginModel.onLogin(VIEWSTATE, EVENTVALIDATION, id, pass, code, loginCallBack);
    }

    public void getCode(CodeCallBack callBack) {
        loginModel.getCode(callBack);
    }
}
