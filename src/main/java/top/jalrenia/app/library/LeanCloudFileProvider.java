package top.jalrenia.app.library;

import android.support.v4.content.FileProvider;

/**
 * LeanCloudFileProvider
 */

public class LeanCloudFileProvider extends FileProvider {

}
