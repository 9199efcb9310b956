/*
 * Gives activities shared helpers: permission checks and requests that go through EasyPermissions,
 * with the results routed back to it, and a findView lookup that remembers views by id.
 */
package top.jalrenia.app.platform.base

import android.support.v7.app.AppCompatActivity
import android.view.View
import pub.devrel.easypermissions.EasyPermissions

open class BaseActivity : AppCompatActivity() {
    private var viewCache: HashMap<Int, View?>? = null

    protected fun hasPermissions(vararg permissions: String): Boolean {
        return EasyPermissions.hasPermissions(this, *permissions)
    }

    protected fun requestPermissions(requestCode: Int, vararg permissions: String) {
        EasyPermissions.requestPermissions(this, "为保障程序正常运行，请授予权限", requestCode, *permissions)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Hands the result to EasyPermissions with this activity as receiver, so subclasses get it
        // through that library's callbacks.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    open fun findView(id: Int): View? {
        if (viewCache == null) viewCache = hashMapOf()
        // A failed lookup is stored as null and read back as null, so a missing view is searched
        // for again on every call.
        var view = viewCache!![id]
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view
    }


}
