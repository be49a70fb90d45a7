/*
 * Application subclass that installs multidex as soon as a base context exists, then on creation
 * logs, runs DexBridge.appClassOnCreateBefore, runs the platform onCreate through super$onCreate,
 * and initializes QdSdk with the application.
 */
package com.pellavio.leyo;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import com.vellalia.sdk.QdSdk;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public class MyApplication extends Application
{
	public static void safedk_MyApplication_onCreate_77845e0f1f3093835010a66fa3a84ef6(MyApplication app)
	{
		app.super$onCreate();
		QdSdk.getInstance().init(app);
	}

	@Override protected void attachBaseContext(Context base)
	{
		super.attachBaseContext(base);
		// Installed here, before onCreate, so classes in secondary dex files can load when
		// onCreate runs.
		MultiDex.install(this);
	}

	@Override public void onCreate()
	{
		Logger.d("SafeDK|SafeDK: App> Lcom/pellavio/leyo/MyApplication;->onCreate()V");
		DexBridge.appClassOnCreateBefore(this);
		safedk_MyApplication_onCreate_77845e0f1f3093835010a66fa3a84ef6(this);
	}

	private void super$onCreate()
	{
		super.onCreate();
	}
}
