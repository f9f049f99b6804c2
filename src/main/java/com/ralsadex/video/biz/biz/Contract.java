/*
 * ILiveView lists void callbacks for a live view: loading shown or hidden, snapshot done, and
 * playing, talk and recording flags.
 */
package com.ralsadex.video.biz.biz;

public interface Contract {
    interface ILiveView {

        void showLoading();

        void dismissLoading();

        void snapshotComplete();

        void isPlaying(boolean isPlay);

        void talk(boolean enable);

        void recordState(boolean enable);
    }

}
