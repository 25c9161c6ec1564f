/*
 * Each getData call runs one request and reports exactly once. It either calls success with a bean
 * whose data is non-null, or calls failed with the exception's text.
 */
package lx.curriculumschedule.fun.home;

import lx.curriculumschedule.IApplication;
import lx.curriculumschedule.dao.GDPApi;

/**
 * Fetches the poem on a worker thread; the answer is posted to the main thread.
 */
public class HomeModel {
    public void getData(final GushiCallBack callBack) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final GuShiBean bean = GDPApi.getGuShi();
                    // A null bean or null data is turned into an exception, so it takes the same
                    // failure path as a network error.
                    if (bean == null || bean.getData() == null) {
                        throw new IllegalStateException("古诗获取失败");
                    }
                    IApplication.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            callBack.success(bean);
                        }
                    });
                } catch (final Exception e) {
                    e.printStackTrace();
                    IApplication.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            // failed gets e.toString(), the class name and message, for example
                            // java.lang.IllegalStateException: 古诗获取失败.
                            callBack.failed(e.toString());
                        }
                    });
                }
            }
        }).start();
    }
}
