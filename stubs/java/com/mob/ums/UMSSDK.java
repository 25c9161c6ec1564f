// Stand-in for the sign-in service's SDK (com.mob.ums, a sign-in service that is not rebuilt here).
// Accounts live in this process only: a number gets a code (printed on the console), registers
// with the code it got last, then logs in with its password. Callbacks arrive on the main thread.
package com.mob.ums;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class UMSSDK {
    private static final Map<String, String> codes = new HashMap<>();
    private static final Map<String, String> passwords = new HashMap<>();
    private static final Map<String, User> users = new HashMap<>();

    public static void sendVerifyCodeForRegitser(String country, String phone, OperationCallback<Boolean> callback) {
        if (phone == null || phone.isEmpty()) {
            fail(callback, "请输入手机号");
            return;
        }
        String code = String.valueOf(1000 + new Random().nextInt(9000));
        synchronized (UMSSDK.class) {
            codes.put(country + phone, code);
        }
        // The real SDK sends this code by SMS; here it is only printed, in the form MobLoginTest
        // reads with its ": (\d{4})" pattern.
        System.out.println("[sign-in service] code for +" + country + " " + phone + ": " + code);
        succeed(callback, true);
    }

    public static void registerWithPhoneNumber(String country, String phone, String code, String password,
                                               User user, OperationCallback<User> callback) {
        String key = country + phone;
        synchronized (UMSSDK.class) {
            if (users.containsKey(key)) {
                fail(callback, "该手机号已注册");
                return;
            }
            if (code == null || !code.equals(codes.get(key))) {
                fail(callback, "验证码错误");
                return;
            }
            codes.remove(key);
            users.put(key, user);
            passwords.put(key, password);
        }
        succeed(callback, user);
    }

    public static void loginWithPhoneNumber(String country, String phone, String password, OperationCallback<User> callback) {
        String key = country + phone;
        synchronized (UMSSDK.class) {
            if (!users.containsKey(key) || !passwords.get(key).equals(password)) {
                fail(callback, "手机号或密码错误");
                return;
            }
        }
        succeed(callback, users.get(key));
    }

    private static <T> void succeed(final OperationCallback<T> callback, final T result) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(result);
            }
        });
    }

    private static void fail(final OperationCallback<?> callback, final String message) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onFailed(new Throwable(message));
            }
        });
    }
}
