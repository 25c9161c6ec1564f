/*
 * Reads records from a remote key-value table over HTTP GET and turns each stored JSON value into
 * a ConfessionBean. Both query methods request keys 1, 2, 3 and so on in order, with each key
 * encoded by buildBase64. Each reply is parsed through fromJson into QueryCallBackBean, and the
 * walk stops at the first reply that is empty or whose msg is not "success". The callback form
 * hands the caller a snapshot after each record, while the plain form only returns the finished
 * list. Calls block on the network, so they belong off the main thread.
 */
package lx.curriculumschedule.fun.Confession;

import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.util.ArrayList;

import lx.curriculumschedule.utils.HttpUtils;

public class BiaoBaiUtils {
    /**
     * Table name sent with every request; both queries and add read it.
     */
    static String tableName = "biaobaiqiang";

    /**
     * Appends to the caller's list and returns that same list, so records already in it stay at
     * the front. Keys must be contiguous: if keys 1 to 3 answer "success" and key 4 does not,
     * three records are added, queryCallBack runs three times and the loop ends with k at 4. A gap
     * at key 2 hides every later key.
     */
    public static ArrayList<ConfessionBean> query(ArrayList<ConfessionBean> list, QueryCallBack queryCallBack) throws IOException {
        int k = 1;
        String sValue = "";
        while (true) {
            String res = HttpUtils
                    .http_get("http://apicloud.mob.com/ucache/get?key=YOUR_MOB_APP_KEY&&table=" + tableName + "&k=" + buildBase64("" + k));
            QueryCallBackBean queryCallBackBean = fromJson(res);
            // A response that has no msg, or is empty, ends the loop like any other answer.
            if (queryCallBackBean != null && "success".equals(queryCallBackBean.getMsg())) {
                sValue = queryCallBackBean.getResult().getV();
                String k2 = queryCallBackBean.getResult().getK();
                // v is itself a JSON document for one ConfessionBean; if it does not parse, Gson
                // throws its unchecked exception, which is not wrapped as IOException.
                ConfessionBean confessionBean = new Gson().fromJson(sValue, ConfessionBean.class);
                // The record key comes from the reply's k, and the activity shows it in each row's
                // text.
                confessionBean.setKey(k2);
                list.add(confessionBean);
                // Runs on the calling thread after every record and passes a copy of the list so
                // far, so the receiver's list never changes under it.
                queryCallBack.callBack(new ArrayList<ConfessionBean>(list));
            } else {
                break;
            }
            k++;
        }
        return list;
    }

    /**
     * Same walk over keys as the callback form, but into a new list, with no callback and no key
     * set on each record.
     */
    public static ArrayList<ConfessionBean> query() throws IOException {
        int k = 1;
        String sValue = "";
        ArrayList<ConfessionBean> list = new ArrayList<ConfessionBean>();
        while (true) {
            String res = HttpUtils
                    .http_get("http://apicloud.mob.com/ucache/get?key=YOUR_MOB_APP_KEY&&table=" + tableName + "&k=" + buildBase64("" + k));
            QueryCallBackBean queryCallBackBean = fromJson(res);
            if (queryCallBackBean != null && "success".equals(queryCallBackBean.getMsg())) {
                sValue = queryCallBackBean.getResult().getV();
                ConfessionBean confessionBean = new Gson().fromJson(sValue, ConfessionBean.class);
                list.add(confessionBean);
            } else {
                break;
            }
            k++;
        }
        return list;
    }

    /**
     * Sends one GET for a fixed, already encoded key and ignores the reply; returns null whenever
     * the request does not throw.
     */
    public String add() throws IOException {
        String k = "MQ==";
        String v = "ewoJIm5hbWUiOiAi5byg5LiJIiwKCSJiYW5qaSI6ICLnp7vliqgiLAoJIndlY2hhdCI6ICI0NTM0IiwKCSJvdGhlciI6ICLkupQiLAoJImltZyI6ICJodHRwczovL2dzczEuYmRzdGF0aWMuY29tLzl2bzNkU2FnX3hJNGtoR2twb1dLMUhGNmhoeS9iYWlrZS93JTNEMjY4L3NpZ249NWJhMjBjZjliMjdlY2E4MDEyMDUzZWUxYTkyMTk3MTIvODQzNWU1ZGRlNzExOTBlZjlmNzUzODA1Y2MxYjlkMTZmY2ZhNjA1YS5qcGciCn0=";
        String sb = "http://apicloud.mob.com/ucache/put?key=YOUR_MOB_APP_KEY&&table=" + tableName + "&k=" + k + "&v=" + v;

        HttpUtils.http_get("http://apicloud.mob.com/ucache/get?key=YOUR_MOB_APP_KEY&&table=" + tableName + "&k=" + "bW9iaWxl");
        return null;
    }

    /**
     * A body that is not JSON fails as an I/O error would; an empty one gives null.
     */
    private static QueryCallBackBean fromJson(String res) throws IOException {
        try {
            return new Gson().fromJson(res, QueryCallBackBean.class);
        } catch (JsonParseException e) {
            throw new IOException(e);
        }
    }

    /**
     * getBytes() uses the platform default charset. No line break is appended.
     */
    private static String buildBase64(String param) {
        // URL_SAFE uses - and _ in place of + and /, so those two characters never appear in the
        // query string.
        return new String(Base64.encode(param.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP));
    }

    class QueryCallBackBean {

        private String msg;
        private ResultBean result;
        private String retCode;

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public ResultBean getResult() {
            return result;
        }

        public void setResult(ResultBean result) {
            this.result = result;
        }

        public String getRetCode() {
            return retCode;
        }

        public void setRetCode(String retCode) {
            this.retCode = retCode;
        }

        public class ResultBean {

            private String k;
            private long updateTime;
            private String v;

            public String getK() {
                return k;
            }

            public void setK(String k) {
                this.k = k;
            }

            public long getUpdateTime() {
                return updateTime;
            }

            public void setUpdateTime(long updateTime) {
                this.updateTime = updateTime;
            }

            public String getV() {
                return v;
            }

            public void setV(String v) {
                this.v = v;
            }
        }
    }
}
