package io.github.pelsanix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import io.github.pelsanix.settings.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PelsanixApplicationTest {

    @Test
    public void startLoadsSavedAccessCode() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof PelsanixApplication);
        Settings.saveSetting(app, "prefAccessCode", "1234");
        app.onCreate();
        assertEquals("1234", Settings.ACCESS_CODE);
    }
}
