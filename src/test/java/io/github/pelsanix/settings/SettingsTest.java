package io.github.pelsanix.settings;

import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void saveSettingWithNullRemovesKey() {
        Context context = RuntimeEnvironment.getApplication();
        Settings.saveSetting(context, "prefAccessCode", "1234");
        Settings.saveSetting(context, "prefAccessCode", null);
        assertFalse(PreferenceManager.getDefaultSharedPreferences(context).contains("prefAccessCode"));
    }
}
