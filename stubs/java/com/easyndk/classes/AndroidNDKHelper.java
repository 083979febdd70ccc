// Stand-in for the game engine's native bridge: keeps the receiver, and lets the game's native
// side call one of its methods by name with a JSONObject of parameters, as the engine does.
package com.easyndk.classes;

import org.json.JSONObject;

public class AndroidNDKHelper {
    private static Object receiver;

    public static void SetNDKReciever(Object receiver) {
        AndroidNDKHelper.receiver = receiver;
    }

    public static void callFromNative(String methodName, JSONObject params) throws Exception {
        receiver.getClass().getMethod(methodName, JSONObject.class).invoke(receiver, params);
    }
}
