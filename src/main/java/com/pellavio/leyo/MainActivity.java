/*
 * Hosts the Unity player as the launch activity, publishes itself through a static accessor, and
 * hands the new player to UnityActivityDelegate before initializing QdSdk with this activity. It
 * can also ask for every permission the package manifest requests, through EasyPermissions, and
 * routes the system's answer back to that library, which calls GetAllPermission again once all are
 * granted.
 */
package com.pellavio.leyo;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.vellalia.sdk.QdSdk;
import com.unity3d.player.UnityPlayerActivity;
import com.pellavio.unity.UnityActivityDelegate;

import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class MainActivity extends UnityPlayerActivity implements  EasyPermissions.PermissionCallbacks
{
	private static final int RC_ALL_PERMISSION = 1000;

	private static MainActivity m_unityActivity;
	public static MainActivity getActivity() { return m_unityActivity; }
    
	@Override protected void onCreate(Bundle savedInstanceState)
	{
        // A player left over from an earlier creation is quit and cleared before super.onCreate,
        // which builds a fresh mUnityPlayer.
        if (mUnityPlayer != null) {
            mUnityPlayer.quit();
            mUnityPlayer = null;
        }

        super.onCreate(savedInstanceState);
        // Set only after super.onCreate, so getActivity returns null until then and the delegate
        // below receives the newly created player.
        m_unityActivity = this;
        UnityActivityDelegate.setUnityPlayer(this.mUnityPlayer);


		QdSdk.getInstance().init(MainActivity.getActivity());
	}



	@AfterPermissionGranted(RC_ALL_PERMISSION) public void GetAllPermission()
	{
		final PackageManager pm = m_unityActivity.getPackageManager();
		PackageInfo pi;
		try {
			// Reads the permission list declared in the app's own manifest; if the package lookup
			// fails, nothing is requested.
			pi = pm.getPackageInfo(m_unityActivity.getBaseContext().getPackageName(), PackageManager.GET_PERMISSIONS);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return;
		}
		String[] permissions = pi.requestedPermissions;
		if (!EasyPermissions.hasPermissions(this, permissions))
		{
			EasyPermissions.requestPermissions(this, "应用需要您的授权用来获取设备，网络，文件读写的权限和信息", RC_ALL_PERMISSION, permissions);
		}
	}

	@Override public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Forwarding lets EasyPermissions dispatch to the callbacks below and to the annotated
		// GetAllPermission.
		EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
	}


	@Override public void onPermissionsGranted(int requestCode, List<String> list) { }
	@Override public void onPermissionsDenied(int requestCode, List<String> list) {}

}
