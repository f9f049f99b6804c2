// Host part (test scope): the React Native bridge's JS side is native.
package com.ralsadex.tsmart.host.rn;

import com.facebook.jni.HybridData;
import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.CatalystInstanceImpl;
import com.facebook.react.bridge.NativeArray;
import com.facebook.react.bridge.ReadableNativeArray;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The bridge under Robolectric, with no JavaScript engine behind it: CatalystInstanceImpl's own Java code runs (queue
 * threads, native-module registry, bundle loading, the JS modules' proxies, pending calls until the bundle is
 * "loaded"), and what it would hand to the engine is kept instead: the bundle file it loads and each call into JS
 * (module, method, arguments as plain maps and lists), in order. Tests read them with {@link #of}; the app's native
 * modules are called by tests as the JS side would call them.
 */
@Implements(CatalystInstanceImpl.class)
public class ShadowCatalystInstanceImpl {

    /**
     * One call into JS: e.g. RCTDeviceEventEmitter.emit(["onRemoteMessage", {topic, msgBody}]), or
     * AppRegistry.runApplication([appKey, {rootTag, initialProps}]). Callbacks have module null and method
     * "callback #id".
     */
    public static final class JsCall {
        public final String module;
        public final String method;
        public final List<Object> args;

        JsCall(String module, String method, List<Object> args) {
            this.module = module;
            this.method = method;
            this.args = args;
        }

        @Override
        public String toString() {
            return module + "." + method + args;
        }
    }

    private final List<JsCall> calls = Collections.synchronizedList(new ArrayList<JsCall>());
    private volatile String bundle;

    public static ShadowCatalystInstanceImpl of(CatalystInstance instance) {
        return Shadow.extract(instance);
    }

    /** The calls into JS so far, oldest first. */
    public List<JsCall> jsCalls() {
        synchronized (calls) {
            return new ArrayList<>(calls);
        }
    }

    /** The bundle file (or asset URL) the instance loaded, or null before runJSBundle. */
    public String bundle() {
        return bundle;
    }

    @Implementation
    protected static HybridData initHybrid() {
        return new HybridData();
    }

    @Implementation
    protected void jniLoadScriptFromFile(String fileName, String sourceURL, boolean loadSynchronously) {
        bundle = fileName;
    }

    @Implementation
    protected void jniLoadScriptFromAssets(android.content.res.AssetManager assetManager, String assetURL,
                                           boolean loadSynchronously) {
        bundle = assetURL;
    }

    @Implementation
    protected void jniCallJSFunction(String module, String method, NativeArray arguments) {
        calls.add(new JsCall(module, method, ((ReadableNativeArray) arguments).toArrayList()));
    }

    @Implementation
    protected void jniCallJSCallback(int callbackID, NativeArray arguments) {
        calls.add(new JsCall(null, "callback #" + callbackID, ((ReadableNativeArray) arguments).toArrayList()));
    }
}
