/*
 * Wraps the MobVista app wall behind static methods that share one stored unit id. init configures
 * the SDK, stores the id and preloads a wall; the load methods then open a wall for that id. init
 * must run first, because preloadAppWall, loadAppWall and getAppWallProperties all read the stored
 * id.
 */
package com.mopub.nativeads;

import android.content.Context;

import com.mobvista.msdk.MobVistaSDK;
import com.mobvista.msdk.out.MobVistaSDKFactory;
import com.mobvista.msdk.out.MvWallHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * MobVista-MoPub Adapter App Wall
 */

public class AppWallFactory {
    /**
     * Set only by init, so it is null until init succeeds and is then passed to the SDK as null.
     */
    private static String mUnitId;

    /**
     * App Wall 초기화
     */
    public static void init(Context context, String appId, String unitId) {
        try {
            MobVistaSDK mobVistaSDK = MobVistaSDKFactory.getMobVistaSDK();
            Map<String, String> map = mobVistaSDK.getMVConfigurationMap(appId, "YOUR_MOBVISTA_APP_KEY");
            // If any SDK call here throws, the catch ends init without storing the unit id or
            // preloading.
            mobVistaSDK.init(map, context);

            mUnitId = unitId;

            preloadAppWall();
        } catch (Exception e) {
        }
    }

    public static void preloadAppWall() {
        MobVistaSDK mobVistaSDK = MobVistaSDKFactory.getMobVistaSDK();
        Map<String, Object> preloadConfigurationMap = new HashMap<>();
        preloadConfigurationMap.put("layout_type", 3);
        preloadConfigurationMap.put("unit_id", mUnitId);

        mobVistaSDK.preload(preloadConfigurationMap);
    }

    public static void loadAppWall(Context context) {
        try {
            Map<String, Object> map = MvWallHandler.getWallProperties(mUnitId);
            MvWallHandler mWallHandler = new MvWallHandler(map, context);
            mWallHandler.startWall();
        } catch (Exception e) {
        }
    }

    public static Map<String, Object> getAppWallProperties() {
        return MvWallHandler.getWallProperties(mUnitId);
    }

    /**
     * Opens the wall with a property map supplied by the caller instead of fetching one for the
     * stored unit id; exceptions are swallowed.
     */
    public static void loadAppWallWithProperties(Context context, Map<String, Object> map) {
        try {
            MvWallHandler mWallHandler = new MvWallHandler(map, context);
            mWallHandler.startWall();
        } catch (Exception e) {
        }
    }
}
