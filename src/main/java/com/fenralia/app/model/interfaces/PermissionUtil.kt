package com.fenralia.app.model.interfaces

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient

/** The runtime permissions the app asks for, and the device's location. */
object PermissionUtil {
    @JvmStatic
    fun invokeCameraPermission(activity: FragmentActivity, agree: IPermissionsAgree) =
        invoke(activity, arrayOf(Manifest.permission.CAMERA), agree)

    /** Asks for storage; with no listener the user's answer is only recorded by the system. */
    @JvmStatic
    fun invokeStoragePermission(activity: FragmentActivity, agree: IPermissionsAgree?) =
        invoke(activity, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), agree)

    /** Locates the device once; a location without a district counts as a failure. */
    @JvmStatic
    fun getLocation(context: Context, location: ILocation) {
        // Built on the application context so the client does not hold a screen.
        val client = LocationClient(context.applicationContext)
        client.registerLocationListener(object : BDAbstractLocationListener() {
            override fun onReceiveLocation(bdLocation: BDLocation?) {
                // Stopped on the first answer, so each call reports once.
                client.stop()
                if (bdLocation == null || bdLocation.district.isNullOrEmpty()) location.onFail()
                else location.onLocation(bdLocation)
            }
        })
        client.start()
    }

    private fun invoke(activity: FragmentActivity, permissions: Array<String>, agree: IPermissionsAgree?) {
        // Every permission must already be held; then there is no prompt and no fragment.
        if (permissions.all { ContextCompat.checkSelfPermission(activity, it) == PackageManager.PERMISSION_GRANTED }) {
            agree?.hasPermissions()
            return
        }
        val fragment = PermissionFragment()
        fragment.permissions = permissions
        fragment.agree = agree
        // Added synchronously so the request starts at once. Allowing state loss lets this run
        // after the activity has saved its state.
        activity.supportFragmentManager.beginTransaction().add(fragment, "permission").commitNowAllowingStateLoss()
    }

    /** Asks the user for the permissions and reports the answer, then goes away. */
    class PermissionFragment : Fragment() {
        var permissions: Array<String> = arrayOf()
        var agree: IPermissionsAgree? = null

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            // Asked as the fragment is created; request code 1 is its only request.
            requestPermissions(permissions, 1)
        }

        override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
            // An empty grantResults, as from an interrupted request, counts as a refusal, and so
            // does any denied permission.
            if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) agree?.onAgree()
            else agree?.onRefuse()
            // Removes itself so the next call adds a fresh fragment under the same tag.
            parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
        }
    }
}
