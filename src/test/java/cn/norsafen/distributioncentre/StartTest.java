/*
 * Checks two things about start-up: AppLauncher.launch() returns a LoginActivity, and the launch
 * intent the package manager reports for the app's package still targets MainActivity.
 */
package cn.norsafen.distributioncentre;

import cn.norsafen.distributioncentre.login.LoginActivity;
import cn.norsafen.distributioncentre.main.MainActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class StartTest extends AppTest {

    @Test
    public void launcherWithNoOneSignedInShowsLoginOverMain() throws Exception {
        assertEquals(LoginActivity.class, AppLauncher.launch().getClass());
        assertEquals(MainActivity.class.getName(),
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).getComponent().getClassName());
    }
}
