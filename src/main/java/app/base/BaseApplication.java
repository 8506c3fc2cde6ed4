/*
 * Sets the app up in its main process only. onCreate compares the current process name with the
 * package name, and only on a match does it store the static instance, run AppInitializer,
 * initialize MMKV, load UserCache and then call the subclass hook initMainProcess, in that order.
 * In any other process none of this runs, and getInstance stays null. onTerminate releases what
 * AppInitializer holds.
 */
package app.base;

import android.app.Application;
import android.os.Process;
import android.text.TextUtils;

import com.tencent.mmkv.MMKV;

import app.init.AppInitializer;
import app.util.ProcessUtils;
import app.util.UserCache;

public abstract class BaseApplication extends Application {

    public static BaseApplication instance;

    public static BaseApplication getInstance() {
        return instance;
    }

    private void initLibraries() {
        AppInitializer.init(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        String processName = ProcessUtils.getProcessName(this, Process.myPid());
        if (!TextUtils.isEmpty(processName) && processName.equals(getPackageName())) {
            instance = this;
            initLibraries();
            MMKV.initialize(this);//初始化mmkv
            UserCache.getInstance();//初始化用户缓存数据
            initMainProcess();
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        AppInitializer.getInstance().release();
    }

    public abstract void initMainProcess();
}
