// Stand-in for React Native's device event module; its JavaScript emitter takes app-wide events.
package com.facebook.react.modules.core;

public class DeviceEventManagerModule {
    public interface RCTDeviceEventEmitter {
        void emit(String eventName, Object data);
    }
}
