// Stand-in for MobSDK UMS's UMSSDK (not served here): keeps the account signed in through UMSGUI
// until logout. Answers come on the main thread, as from a service.
package com.mob.ums;

import android.os.Handler;
import android.os.Looper;

public class UMSSDK {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private static User loginUser;

    /** The sign-in pages' (UMSGUI's) way in. */
    public static void signIn(User user) {
        loginUser = user;
    }

    public static boolean amILogin() {
        return loginUser != null;
    }

    /** The signed-in account's id, or null when no one is signed in. */
    public static String getLoginUserId() {
        User user = loginUser;
        return user == null ? null : user.id.get();
    }

    /** Answers with the signed-in account; fails when no one is signed in. */
    public static void getLoginUser(OperationCallback<User> callback) {
        User user = loginUser;
        MAIN.post(() -> {
            if (user == null) {
                callback.onFailed(new IllegalStateException("Not signed in"));
            } else {
                callback.onSuccess(user);
            }
        });
    }

    public static void logout(OperationCallback<Void> callback) {
        loginUser = null;
        MAIN.post(() -> callback.onSuccess(null));
    }
}
