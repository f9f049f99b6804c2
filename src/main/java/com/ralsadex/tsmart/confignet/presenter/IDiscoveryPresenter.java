/*
 * Contract for starting local device discovery with a context and stopping it.
 */
package com.ralsadex.tsmart.confignet.presenter;

import android.content.Context;

public interface IDiscoveryPresenter {
    void startDiscovery(Context context);

    void stopDiscovery();

}
