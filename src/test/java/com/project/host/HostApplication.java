package com.project.host;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

/**
 * The host app's Application under Robolectric. It does the device's part that Robolectric leaves
 * out: grants the manifest's INTERNET permission and creates the manifest's content providers
 * (Picasso's, Adjust's and androidx.startup's, which starts ProcessLifecycleOwner).
 */
public class HostApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        shadowOf(this).grantPermissions(Manifest.permission.INTERNET);
        try {
            ProviderInfo[] providers = getPackageManager().getPackageInfo(getPackageName(),
                    PackageManager.GET_PROVIDERS | PackageManager.GET_META_DATA).providers;
            for (ProviderInfo info : providers) {
                ContentProvider provider = (ContentProvider) Class.forName(info.name).getDeclaredConstructor().newInstance();
                provider.attachInfo(this, info);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
