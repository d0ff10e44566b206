package co.bxvip.sdk;

import android.app.Application;

/**
 * Stand-in for the bxvip host SDK's application base (a plug-in host, not served by any registry).
 * It keeps only the hooks the app overrides: onCreate calls initJPushYouNeed; no plug-in is loaded.
 */
public abstract class BxRePluginAppLicationMakeImpl extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        initJPushYouNeed();
    }

    public abstract void initJPushYouNeed();

    public abstract void initRePluginYourNeed();
}
