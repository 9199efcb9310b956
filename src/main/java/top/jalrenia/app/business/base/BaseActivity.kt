/*
 * Gives activities shared helpers: permission checks and requests that go through EasyPermissions,
 * and a lazily created map that caches findViewById results by view id.
 */
package top.jalrenia.app.business.base

import android.support.v7.app.AppCompatActivity
import android.view.View

import pub.devrel.easypermissions.EasyPermissions

open class BaseActivity : AppCompatActivity() {
    private var viewCache: HashMap<Int, View?>? = null

    protected fun hasPermissions(vararg permissions: String): Boolean {
        return EasyPermissions.hasPermissions(this, *permissions)
    }

    protected fun requestPermissionsWithRationale(requestCode: Int, vararg permissions: String) {
        // The rationale text is the same for every request, and the outcome comes back through
        // onRequestPermissionsResult with the same requestCode.
        EasyPermissions.requestPermissions(this, "为保障程序正常运行，请授予权限", requestCode, *permissions)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Hands the result on to EasyPermissions, passing this activity as the receiver of its
        // grant and denial callbacks.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    open fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache?.get(id)
        // A stored null reads the same as a miss, so an id that is not in the layout is looked up
        // again on every call.
        if (view == null) {
            view = findViewById(id)
            viewCache?.put(id, view)
        }
        return view
    }
}
