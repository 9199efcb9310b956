// Stand-in for MobSDK UMS's User (not served here): an account of the sign-in service.
package com.mob.ums;

import com.mob.jimu.biz.ReadWriteProperty;

public class User {

    public final ReadWriteProperty<String> id = new ReadWriteProperty<>();
    public final ReadWriteProperty<String> nickname = new ReadWriteProperty<>();
    /** Picture addresses, the first being the current one. */
    public final ReadWriteProperty<String[]> avatar = new ReadWriteProperty<>();
    public final ReadWriteProperty<String> phone = new ReadWriteProperty<>();
}
