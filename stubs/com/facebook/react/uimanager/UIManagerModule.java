// Stand-in for React Native's UI manager: JavaScript creates and updates native views through it
// (each view added to the current activity's content), and modules queue UI blocks on it.
package com.facebook.react.uimanager;

import android.app.Activity;
import android.view.ViewGroup;
import android.view.View;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.UiThreadUtil;

import java.util.List;

public class UIManagerModule implements NativeModule {
    private final ReactApplicationContext reactContext;
    private final List<ViewManager> viewManagers;
    private final NativeViewHierarchyManager hierarchy = new NativeViewHierarchyManager();

    public UIManagerModule(ReactApplicationContext reactContext, List<ViewManager> viewManagers) {
        this.reactContext = reactContext;
        this.viewManagers = viewManagers;
    }

    @Override
    public String getName() {
        return "UIManager";
    }

    /**
     * Unlike React Native, which builds a shadow node and queues the view's creation for the UI
     * thread, this stub makes the view at once on the calling thread, ignores rootViewTag and adds
     * the view straight to the activity's content instead of under a root view.
     */
    @ReactMethod
    @SuppressWarnings("unchecked")
    public void createView(int tag, String className, int rootViewTag, ReadableMap props) throws ReflectiveOperationException {
        ViewManager manager = viewManager(className);
        Activity activity = reactContext.getCurrentActivity();
        View view = manager.createView(new ThemedReactContext(reactContext, activity != null ? activity : reactContext));
        view.setId(tag);
        hierarchy.add(tag, view);
        if (props != null) manager.updateProperties(view, props);
        if (activity != null) {
            ((ViewGroup) activity.findViewById(android.R.id.content)).addView(view);
        }
    }

    @ReactMethod
    @SuppressWarnings("unchecked")
    public void updateView(int tag, String className, ReadableMap props) throws ReflectiveOperationException {
        viewManager(className).updateProperties(hierarchy.resolveView(tag), props);
    }

    public void addUIBlock(final UIBlock block) {
        UiThreadUtil.runOnUiThread(() -> block.execute(hierarchy));
    }

    private ViewManager viewManager(String className) {
        for (ViewManager manager : viewManagers) {
            if (manager.getName().equals(className)) return manager;
        }
        throw new IllegalArgumentException("No view manager " + className);
    }
}
