// Stand-in for zhihu Matisse's ImageEngine (not served here): what loads the picker's images. The
// stand-in's picker is the system's, which loads its own.
package com.zhihu.matisse.engine;

/**
 * Empty here; Matisse's interface declares image-loading methods.
 */
public interface ImageEngine {
}
