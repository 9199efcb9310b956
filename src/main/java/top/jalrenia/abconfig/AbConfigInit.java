/*
 * Works as a startup hook: creating the provider runs the config center's init, and every data
 * method is a stub that returns 0 or null.
 */
package top.jalrenia.abconfig;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public class AbConfigInit extends ContentProvider {
    @Override
    public boolean onCreate() {
        // onCreate runs on the main thread, so init finishes before it returns; returning true
        // reports the provider as loaded.
        AppConfigCenter.INSTANCE.init();
        return true;
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        // No data is stored, so delete and update both report zero affected rows.
        return 0;
    }

    @Override
    @Nullable
    public String getType(@NonNull Uri uri) {
        return null;
    }

    @Override
    @Nullable
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        return null;
    }

    @Override
    @Nullable
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        return null;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }
}
