/*
 * Hands each data request straight to a HomeModel it creates and keeps.
 */
package lx.curriculumschedule.fun.home;

public class HomePresenter {
    private HomeModel homeModel =new HomeModel();
    public void getData(GushiCallBack gushiCallBack){homeModel.getData(gushiCallBack);
    }
}
