/*
 * Contract for scene requests: listing, reading, creating, renaming, updating, deleting, running
 * and switching scenes, plus fetching suggested scenes and device ability data. Each request
 * method takes a response callback and returns a String, and cancel takes a task id string.
 */
package com.ralsadex.tsmart.sdk.module.scene.interfaces;

import com.ralsadex.tsmart.sdk.module.scene.bean.SceneDataBean;
import com.ralsadex.tsmart.sdk.retrofitlib.http.base.IHttpBaseResponse;

import java.util.ArrayList;

public interface ISceneManager {

    /*
      查询场景列表
     */
    String getSceneList(IHttpBaseResponse<?> ibaseResponse);


    /*
      查询场景详情
     */
    String getSceneInfo(String sceneId, IHttpBaseResponse<?> ibaseResponse);

    /**
     * 更新场景名称
     */
    String updateSceneName(String sceneId,String sceneNameTemp, IHttpBaseResponse<?> ibaseResponse);

    /*
      新增场景
     */
    String addScene(SceneDataBean sceneDataBean, IHttpBaseResponse<?> ibaseResponse);

    /*
      更新场景
     */
    String updateScene(SceneDataBean sceneDataBean, IHttpBaseResponse<?> ibaseResponse);

    /*
      删除场景
     */
    String delScene(String sceneId, IHttpBaseResponse<?> ibaseResponse);

    /*
      执行场景
     */
    String excuScene(String openApiDevKey, IHttpBaseResponse<?> ibaseResponse);

    /**
     * Overload of the run call that also sends an effect flag string; the two-argument form takes
     * no flag.
     */
    String excuScene(String openApiDevKey, String effectFlag, IHttpBaseResponse<?> ibaseResponse);

    /*
      开启或关闭场景
     */
    String openScene(String openApiDevKey, String autState, IHttpBaseResponse<?> ibaseResponse);

    /*
      查询智能推荐场景列表
     */
    String getSuggestSceneList(ArrayList<String> devList, IHttpBaseResponse<?> ibaseResponse);

    /*
      查询智能推荐场景详情
     */
    String getSuggestSceneInfo(String sceneId, IHttpBaseResponse<?> ibaseResponse);


    /**
     * 查询开关状态设备的属性信息和事件信息
     */
    String getPublicTsl(String devProductKey, String devCategoryKey, IHttpBaseResponse<?> ibaseResponse);

    /**
     * 查询设备的属性信息和事件信息
     */
    String getDevAbility(String devId, String devCategoryKey, IHttpBaseResponse<?> ibaseResponse);


    /**
     * 取消任务
     */
    void cancel(String taskId);
}
