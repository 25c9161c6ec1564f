/*
 * Logs in to a school's web login page in three steps. getVIEWSTATE_EVENTVALIDATION downloads the
 * page and reads its two hidden ASP.NET form tokens, then calls getCode to fetch the captcha
 * image. onLogin posts the tokens, user id, password and typed captcha back to the same page. Each
 * step does its HTTP work off the caller's thread and returns results to callbacks, either as an
 * EventBus post of a Runnable or through IApplication.postRunnable. onLogin needs the tokens from
 * the first step, so that step must finish before a login is attempted; a successful login also
 * writes the account into the "info" preferences.
 */
package lx.curriculumschedule.fun.Login;

import java.io.IOException;

import lx.curriculumschedule.IApplication;
import lx.curriculumschedule.bean.User;
import lx.curriculumschedule.utils.CookiesUtil;
import lx.curriculumschedule.utils.HttpUtils;
import lx.curriculumschedule.utils.LogUtilss;
import lx.curriculumschedule.utils.MessageUtils;
import lx.curriculumschedule.utils.NetUtils;
import lx.curriculumschedule.utils.SPUtils;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.jsoup.Jsoup;

public class LoginModel {
    /**
     * Runs on a new thread because the GET below uses the blocking execute(). The parsed tokens
     * are handed on only after the captcha has also arrived, so callBack.success gets all three
     * values together or is not called at all.
     */
    void getVIEWSTATE_EVENTVALIDATION(final VIEWSTATE_EVENTVALIDATION_CallBack callBack) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Request request = new Request.Builder().get().url("http://61.142.209.20:9090/default2.aspx").build();
                    OkHttpClient okHttpClient = HttpUtils.getOkHttpClient();
                    final Response response = okHttpClient.newCall(request).execute();
                    // string() reads the whole page into memory; an IOException here or in
                    // execute() goes to the catch block at the end.
                    String string = response.body().string();
                    String VIEWSTATE = null;
                    String EVENTVALIDATION = null;
                    // Each token is looked up only when its name appears in the page text. If the
                    // text is there but no element has that id, getElementById returns null, val()
                    // throws NullPointerException, and the catch block reports it as a failure.
                    if (string.contains("VIEWSTATE")) {
                        org.jsoup.nodes.Document document = Jsoup.parse(string);
                        VIEWSTATE = document.getElementById("__VIEWSTATE").val();
                        LogUtilss.i("__VIEWSTATE" + VIEWSTATE);
                    }
                    if (string.contains("EVENTVALIDATION")) {
                        org.jsoup.nodes.Document document = Jsoup.parse(string);
                        EVENTVALIDATION = document.getElementById("__EVENTVALIDATION").val();
                        LogUtilss.i("IEVENTVALIDATION" + EVENTVALIDATION);
                    }
                    // Copied into new locals because the anonymous CodeCallBack can capture only
                    // effectively final variables, and the originals are reassigned above.
                    String finalVIEWSTATE = VIEWSTATE;
                    String finalEVENTVALIDATION = EVENTVALIDATION;
                    // The captcha is requested only after the page has been parsed, so a failed
                    // captcha fetch reaches the caller even when both tokens were found.
                    getCode(new CodeCallBack() {
                        @Override
                        public void success(byte[] code) {
                            // A missing token or null image bytes all lead to the same generic
                            // failure text; success is never reported with partial data.
                            if (finalVIEWSTATE != null && finalEVENTVALIDATION != null && code != null)
                                EventBus.getDefault().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        callBack.success(finalVIEWSTATE, finalEVENTVALIDATION, code);
                                    }
                                });
                            else {
                                EventBus.getDefault().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        callBack.failed("请求失败!");
                                    }
                                });
                            }
                        }

                        @Override
                        public void failed(String e) {
                            // Passed straight on, without the EventBus wrapping used on the other
                            // paths, on whatever thread getCode's IApplication.postRunnable
                            // delivers to.
                            callBack.failed(e);
                        }
                    });
                } catch (final Exception e) {
                    EventBus.getDefault().post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.failed(e.toString());
                        }
                    });
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Fetches the captcha image as raw bytes on its own thread through HttpUtils.http_getToByte,
     * and reports the bytes or the exception text through IApplication.postRunnable.
     * LoginPresenter also exposes it on its own, so a new image can be loaded without fetching the
     * tokens again.
     */
    void getCode(final CodeCallBack callBack) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final byte[] bytes = HttpUtils.http_getToByte("http://61.142.209.20:9090/checkcode.aspx");
                    IApplication.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            callBack.success(bytes);
                        }
                    });

                } catch (final Exception e) {
                    e.printStackTrace();
                    IApplication.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            callBack.failed(e.toString());
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Posts the login form asynchronously, then sorts the reply page into success or one of
     * several failure messages by searching its text for known phrases.
     */
    void onLogin(final String VIEWSTATE, final String EVENTVALIDATION, final String id, final String pass, final String yzm, final LoginCallBack callBack) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A null token means the first step failed or was skipped. That case gives the
                // same no-network message as a missing connection, and no request is sent.
                if (!NetUtils.isConnectIsNomarl(IApplication.getContext()) || VIEWSTATE == null || EVENTVALIDATION == null) {
                    EventBus.getDefault().post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.failed("没有网络呢,同学!");
                        }
                    });
                } else {
                    // Field names must match the page's form: TextBox1 carries the id, TextBox2
                    // the password and TextBox3 the captcha. The radio value selects the student
                    // role, and the two hidden tokens return what the page issued.
                    FormBody formbody = new FormBody.Builder()
                            .add("__VIEWSTATE", VIEWSTATE)
                            .add("TextBox1", id)
                            .add("TextBox2", pass)
                            .add("TextBox3", yzm)
                            .add("RadioButtonList1", "学生")
                            .add("Button1", "")
                            .add("__EVENTVALIDATION", EVENTVALIDATION)
                            .build();
                    Request request = HttpUtils.getRequestBuilder().url("http://61.142.209.20:9090/default2.aspx").post(formbody).build();
                    OkHttpClient client = HttpUtils.getOkHttpClient();
                    // enqueue hands the call to OkHttp's dispatcher, so this thread ends right
                    // after queuing, and the methods below run on OkHttp's threads.
                    client.newCall(request).enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, final IOException e) {
                            IApplication.postRunnable(new Runnable() {
                                @Override
                                public void run() {
                                    callBack.failed(e.toString());
                                }
                            });
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            String body = response.body().string();
                            // The phrases are tested in this order and the first match wins. A
                            // page containing none of them, such as an unexpected server page,
                            // falls through to the generic failure at the end.
                            if (body.contains("欢迎您")) {
                                org.jsoup.nodes.Document document = Jsoup.parse(body);
                                // The display name is the text of the element with id xhxm on the
                                // welcome page; it is handed to MessageUtils and also saved with
                                // the account.
                                String name = document.getElementById("xhxm").text();
                                MessageUtils.setName(name);
                                // Stores the id, password, a logged-in flag and the name in the
                                // "info" preferences; MobLoginActivity writes the same logged-in
                                // key.
                                SPUtils spUtils = new SPUtils(IApplication.getContext(), "info");
                                spUtils.putString("账号", id);
                                spUtils.putString("密码", pass);
                                spUtils.putBoolean("登录", true);
                                spUtils.putString("姓名", name);
                                // These three cookie calls, and the User object, are all made
                                // before success is posted, so the caller is told only after they
                                // have been invoked.
                                HttpUtils.remoDBAllCookie(IApplication.getContext());
                                HttpUtils.saveCookies(IApplication.getContext());
                                final User user = new User();
                                user.setId(id);
                                user.setName(name);
                                CookiesUtil.insert();
                                IApplication.postRunnable(new Runnable() {
                                    @Override
                                    public void run() {
                                        callBack.success(user);
                                    }
                                });
                            } else if (body.contains("密码错误，如忘记密码")) {
                                IApplication.postRunnable(new Runnable() {
                                    @Override
                                    public void run() {
                                        callBack.failed("密码错误，如忘记密码，请与教务处联系!!!\n");
                                    }
                                });
                            } else if (body.contains("用户名不存在或未按照要求参加教学活动")) {
                                IApplication.postRunnable(new Runnable() {
                                    @Override
                                    public void run() {
                                        callBack.failed("用户名不存在或未按照要求参加教学活动！！\n");
                                    }
                                });
                            } else if (body.contains("验证码不能为空，如看不清请刷新！")) {
                                IApplication.postRunnable(new Runnable() {
                                    @Override
                                    public void run() {
                                        callBack.failed("验证码不能为空，如看不清请点击验证码图片刷新！!\n");
                                    }
                                });
                            } else if (body.contains("验证码不正确！！")) {
                                // A wrong captcha is the only case that also calls errorCode,
                                // which lets the caller handle it apart from other failures, for
                                // example by fetching a new image with getCode.
                                IApplication.postRunnable(new Runnable() {
                                    @Override
                                    public void run() {
                                        callBack.failed("验证码不正确!!!\n");
                                        callBack.errorCode("验证码不正确!!!\n");
                                    }
                                });
                            } else {
                                IApplication.postRunnable(new Runnable() {
                                    @Override
                                    public void run() {
                                        callBack.failed("抱歉,服务器开了小差,登录失败了!\n");
                                    }
                                });
                            }
                        }
                    });
                }
            }

        }).start();
    }

}
