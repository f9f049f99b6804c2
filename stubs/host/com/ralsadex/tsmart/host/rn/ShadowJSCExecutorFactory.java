// Host part (test scope): the JavaScript engine of React Native is native.
package com.ralsadex.tsmart.host.rn;

import com.facebook.react.bridge.JavaScriptExecutor;
import com.facebook.react.jscexecutor.JSCExecutorFactory;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The JavaScriptCore executor is a native object: under Robolectric the factory hands out an executor with nothing
 * behind it, and JsRuntime (made by ShadowCatalystInstanceBuilder) takes the JS side's place.
 */
@Implements(JSCExecutorFactory.class)
public class ShadowJSCExecutorFactory {

    @Implementation
    protected JavaScriptExecutor create() {
        return new JavaScriptExecutor(null) {
            @Override
            public String getName() {
                return "JsRuntime";
            }
        };
    }
}
