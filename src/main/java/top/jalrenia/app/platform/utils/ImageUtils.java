/*
 * Saves a Bitmap to the device's image MediaStore and maps image Uris to file paths. saveImage()
 * inserts the image and broadcasts a scan request for the returned Uri. It then resolves that Uri
 * to a path with getPathFromUri() and scans the file directly when a path is found.
 */
package top.jalrenia.app.platform.utils;

import android.app.Application;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

public final class ImageUtils {

  /**
   * 保存图片到手机相册
   *
   * @return 是否保存成功
   */
  public static boolean saveImage(Bitmap image, String title, String description) {
    if (image == null) return false;
    Application application = AppUtils.getApplication();

    String imagePath = MediaStore.Images.Media.insertImage(application.getContentResolver(), image, title,
        description);
    // A null or empty result from insertImage is the only failure reported; the scan steps after
    // it do not change the true result.
    if (TextUtils.isEmpty(imagePath)) {
      return false;
    }
    Uri uri = Uri.parse(imagePath);
    // 通知相册更新
    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
    intent.setData(uri);
    application.sendBroadcast(intent);
    String path = getPathFromUri(uri);

    if (!TextUtils.isEmpty(path)) {
      MediaScannerConnection.scanFile(application, new String[]{path}, null, null);
    }
    return true;
  }

  public static String getPathFromUri(Uri uri) {
    if (uri == null) {
      return null;
    }
    Application application = AppUtils.getApplication();
    String path = null;
    String scheme = uri.getScheme();
    // A Uri with no scheme or with file: is read as a plain path. A content: Uri is resolved
    // through its DATA column, and any other scheme gives null.
    if (scheme == null)
      path = uri.getPath();
    else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
      path = uri.getPath();
    } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
      Cursor cursor = application.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
      if (null != cursor) {
        if (cursor.moveToFirst()) {
          int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
          if (index > -1) {
            path = cursor.getString(index);
          }
        }
        // The cursor is closed whether or not a row and column were found.
        cursor.close();
      }
    }
    return path;
  }
}
