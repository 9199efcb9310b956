// Stand-in for MobSDK UMS's sign-in pages (not served here). No account is built in: the run hands
// over the account to sign in (signInAs, from a test or the start command); showLogin signs that
// account in, or fails when none was handed over. showProfilePage records whose profile was asked
// for, so a run can read it.
package com.mob.ums.gui;

import android.os.Handler;
import android.os.Looper;

import com.mob.ums.OperationCallback;
import com.mob.ums.UMSSDK;
import com.mob.ums.User;

public class UMSGUI {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private static User account;
    private static User profileShown;

    /** The account the next logins sign in, until another is handed over; null takes it back. */
    public static void signInAs(String id, String nickname, String avatarUrl, String phone) {
        if (id == null) {
            account = null;
            return;
        }
        User user = new User();
        user.id.set(id);
        user.nickname.set(nickname);
        user.avatar.set(avatarUrl == null ? new String[0] : new String[] {avatarUrl});
        user.phone.set(phone);
        account = user;
    }

    public static void showLogin(OperationCallback<User> callback) {
        User user = account;
        MAIN.post(() -> {
            if (user == null) {
                callback.onFailed(new IllegalStateException("No account to sign in"));
            } else {
                UMSSDK.signIn(user);
                callback.onSuccess(user);
            }
        });
    }

    /** Shows the signed-in account's profile: here, records it (null when no one is signed in). */
    public static void showProfilePage() {
        UMSSDK.getLoginUser(new OperationCallback<User>() {
            @Override
            public void onSuccess(User user) {
                profileShown = user;
            }

            @Override
            public void onFailed(Throwable throwable) {
                profileShown = null;
            }
        });
    }

    /** The account whose profile page was last shown, or null. */
    public static User profileShown() {
        return profileShown;
    }
}
