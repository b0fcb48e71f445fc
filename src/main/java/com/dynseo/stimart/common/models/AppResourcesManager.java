package com.dynseo.stimart.common.models;

/**
 * Where the resources downloaded by the resource synchronisation are kept, relative to the
 * app's files folder.
 */
public class AppResourcesManager {

    private static AppResourcesManager appResourcesManager;

    private final String pathImages = "resources/images";

    public static AppResourcesManager getAppResourcesManager() {
        if (appResourcesManager == null) {
            appResourcesManager = new AppResourcesManager();
        }
        return appResourcesManager;
    }

    /** The folder of the downloaded images. */
    public String getPathImages() {
        return pathImages;
    }
}
