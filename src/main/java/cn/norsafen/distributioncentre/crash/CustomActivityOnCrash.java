/*
 * Replaces the process's default uncaught-exception handler with one that saves the stack trace
 * and time, opens the crash screen in a new, cleared task and then kills the process. The crash
 * screen reads the trace, time and settings back from the intent through the static getters here,
 * and closeApplication ends it. A crash whose trace mentions the crash screen itself goes to the
 * previous handler instead, so a failing crash screen cannot reopen itself in a loop.
 */
package cn.norsafen.distributioncentre.crash;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 未捕获异常时打开 DefaultErrorActivity 并结束当前进程
 */
public final class CustomActivityOnCrash {

    /**
     * Intent extra keys written by the handler and read by the getters below; each writer and
     * reader must use the same key.
     */
    private static final String EXTRA_CONFIG = "cn.norsafen.distributioncentre.crash.EXTRA_CONFIG";
    private static final String EXTRA_STACK_TRACE = "cn.norsafen.distributioncentre.crash.EXTRA_STACK_TRACE";
    private static final String EXTRA_CRASH_TIME = "cn.norsafen.distributioncentre.crash.EXTRA_CRASH_TIME";

    private CustomActivityOnCrash() {
    }

    public static void install(Context context) {
        // The previous handler is kept so that crashes coming from the crash screen can still be
        // passed to it.
        Thread.UncaughtExceptionHandler oldHandler = Thread.getDefaultUncaughtExceptionHandler();
        // 重复安装时不再套一层
        if (oldHandler instanceof CrashHandler) {
            return;
        }
        Thread.setDefaultUncaughtExceptionHandler(
                new CrashHandler(context.getApplicationContext(), oldHandler, new CrashConfig()));
    }

    public static CrashConfig getConfigFromIntent(Intent intent) {
        CrashConfig config = (CrashConfig) intent.getSerializableExtra(EXTRA_CONFIG);
        // An intent without the settings extra gets defaults: error details shown and the launcher
        // icon.
        return config != null ? config : new CrashConfig();
    }

    public static String getAllErrorDetailsFromIntent(Context context, Intent intent) {
        String versionName;
        try {
            // If the package lookup fails, the version is shown as unknown rather than aborting
            // the report.
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            versionName = "未知";
        }
        // A missing crash time falls back to now, so the report then shows when the screen was
        // opened, not when the crash happened.
        String crashTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
                .format(new Date(intent.getLongExtra(EXTRA_CRASH_TIME, System.currentTimeMillis())));
        return "应用版本：" + versionName + "\n"
                + "崩溃时间：" + crashTime + "\n"
                + "设备：" + Build.MANUFACTURER + " " + Build.MODEL + "\n"
                + "系统版本：Android " + Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")\n\n"
                + "错误堆栈：\n" + intent.getStringExtra(EXTRA_STACK_TRACE);
    }

    public static void closeApplication(Activity activity, CrashConfig config) {
        activity.finish();
        killCurrentProcess();
    }

    private static void killCurrentProcess() {
        // The process is killed first; System.exit is reached only if killProcess returns.
        Process.killProcess(Process.myPid());
        System.exit(10);
    }

    private static class CrashHandler implements Thread.UncaughtExceptionHandler {
        private final Context context;
        private final Thread.UncaughtExceptionHandler oldHandler;
        private final CrashConfig config;

        CrashHandler(Context context, Thread.UncaughtExceptionHandler oldHandler, CrashConfig config) {
            this.context = context;
            this.oldHandler = oldHandler;
            this.config = config;
        }

        @Override
        public void uncaughtException(Thread thread, Throwable throwable) {
            StringWriter stackTrace = new StringWriter();
            // The full trace, causes included, is rendered to one string. It serves both the
            // crash-screen check below and the text handed to the crash screen.
            throwable.printStackTrace(new PrintWriter(stackTrace));
            // 崩溃页面自身出错时交给原来的处理器，避免反复打开崩溃页面
            if (stackTrace.toString().contains(DefaultErrorActivity.class.getName())) {
                if (oldHandler != null) {
                    oldHandler.uncaughtException(thread, throwable);
                } else {
                    killCurrentProcess();
                }
                return;
            }
            Intent intent = new Intent(context, DefaultErrorActivity.class);
            intent.putExtra(EXTRA_STACK_TRACE, stackTrace.toString());
            intent.putExtra(EXTRA_CRASH_TIME, System.currentTimeMillis());
            intent.putExtra(EXTRA_CONFIG, config);
            // NEW_TASK is required to start an activity from an application context, and
            // CLEAR_TASK drops the old task's activities so the crash screen starts alone.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
            // The launch request has already gone to the system, so the crashed process ends here
            // and does not go on in a broken state.
            killCurrentProcess();
        }
    }
}
