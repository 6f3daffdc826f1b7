package io.github.pelsanix;

import android.app.Application;

import io.github.pelsanix.helpers.Utils;
import io.github.pelsanix.settings.Settings;

public class PelsanixApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Settings.loadSettings(this);
        Utils.loadCache();
        Utils.trustAllCertificates();
    }
}
