// Stand-in for MobSDK jimu's ReadWriteProperty (not served here): one field of a User.
package com.mob.jimu.biz;

public class ReadWriteProperty<T> {

    private T value;

    public T get() {
        return value;
    }

    public void set(T value) {
        this.value = value;
    }
}
