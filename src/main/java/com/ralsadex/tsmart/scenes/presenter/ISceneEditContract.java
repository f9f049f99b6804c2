package com.ralsadex.tsmart.scenes.presenter;

/**
 * Groups the scene edit page's view and presenter interfaces. The presenter only needs to release
 * resources when the page is destroyed.
 */
public interface ISceneEditContract {
    /**
     * Scene page view interface
     */
    interface ISceneEditView {
        /**
         * 显示toast
         *
         * @param stringResId Toast display content
         */
        void showToast(final int stringResId);

        /**
         * loading
         */
        void showWaitingDialog();

        /**
         * Dismiss after the task is completed loading
         */
        void dissmissWaitingDialog();

        /**
         * Refresh list
         */
        void refreshAdapter();
    }

    /**
     * Scene page presenter interface
     */
    interface ISceneEditPresenter {

        void onActivityDestroy();
    }
}
