package top.jalrenia.app.library;

import android.support.v4.content.FileProvider;

/**
 * BuglyFileProvider
 */

public class BuglyFileProvider extends FileProvider {

}
