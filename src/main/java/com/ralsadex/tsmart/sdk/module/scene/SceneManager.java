package com.ralsadex.tsmart.sdk.module.scene;

import com.ralsadex.tsmart.sdk.module.scene.bean.SceneDataBean;
import com.ralsadex.tsmart.sdk.module.scene.interfaces.ISceneManager;
import com.ralsadex.tsmart.sdk.retrofitlib.HttpManager;
import com.ralsadex.tsmart.sdk.retrofitlib.http.HttpResponseHelper;
import com.ralsadex.tsmart.sdk.retrofitlib.http.base.IHttpBaseResponse;
import com.ralsadex.tsmart.sdk.retrofitlib.http.base.RequestEntity;
import com.ralsadex.tsmart.sdk.retrofitlib.utils.JsonParseUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Scene requests to the cloud. Each call posts one JSON body through the shared HttpManager and
 * returns the request id, which cancel takes; the reply's "data" reaches the callback.
 * Scenes are addressed by their sid.
 */
public class SceneManager implements ISceneManager {

    @Override
    public String getSceneList(IHttpBaseResponse<?> ibaseResponse) {
        return sendRequest(RequestEntity.post(SceneApiPath.GET_SCENE_LIST, new HashMap<String, Object>(0)), ibaseResponse);
    }

    @Override
    public String getSceneInfo(String sceneId, IHttpBaseResponse<?> ibaseResponse) {
        HashMap<String, Object> map = new HashMap<>(1);
        map.put("sid", sceneId);
        return sendRequest(RequestEntity.post(SceneApiPath.GET_SCENE_INFO, map), ibaseResponse);
    }

    @Override
    public String updateSceneName(String sceneId, String sceneNameTemp, IHttpBaseResponse<?> ibaseResponse) {
        HashMap<String, Object> map = new HashMap<>(2);
        map.put("sid", sceneId);
        map.put("sceneName", sceneNameTemp);
        return sendRequest(RequestEntity.post(SceneApiPath.UPDATE_SCENE_NAME, map), ibaseResponse);
    }

    /**
     * The whole scene (name, type, conditions, actions, effect time, icons) is the body.
     */
    @Override
    public String addScene(SceneDataBean sceneDataBean, IHttpBaseResponse<?> ibaseResponse) {
        String body = JsonParseUtil.modeToJson(sceneDataBean);
        return sendRequest(RequestEntity.post(SceneApiPath.ADD_SCENE, body), ibaseResponse);
    }

    /**
     * Like addScene; the scene's sid says which one is replaced.
     */
    @Override
    public String updateScene(SceneDataBean sceneDataBean, IHttpBaseResponse<?> ibaseResponse) {
        String body = JsonParseUtil.modeToJson(sceneDataBean);
        return sendRequest(RequestEntity.post(SceneApiPath.UPDATE_SCENE, body), ibaseResponse);
    }

    @Override
    public String delScene(String sceneId, IHttpBaseResponse<?> ibaseResponse) {
        HashMap<String, Object> map = new HashMap<>(1);
        map.put("sid", sceneId);
        return sendRequest(RequestEntity.post(SceneApiPath.DEL_SCENE, map), ibaseResponse);
    }

    @Override
    public String excuScene(String openApiDevKey, IHttpBaseResponse<?> ibaseResponse) {
        return excuScene(openApiDevKey, null, ibaseResponse);
    }

    /**
     * A null effectFlag is left out of the body.
     */
    @Override
    public String excuScene(String openApiDevKey, String effectFlag, IHttpBaseResponse<?> ibaseResponse) {
        HashMap<String, Object> map = new HashMap<>(2);
        map.put("sid", openApiDevKey);
        if (effectFlag != null) {
            map.put("effectFlag", effectFlag);
        }
        return sendRequest(RequestEntity.post(SceneApiPath.EXECUTE_SCENE, map), ibaseResponse);
    }

    /**
     * autState "1" switches an automatic scene on and "0" off.
     */
    @Override
    public String openScene(String openApiDevKey, String autState, IHttpBaseResponse<?> ibaseResponse) {
        HashMap<String, Object> map = new HashMap<>(2);
        map.put("sid", openApiDevKey);
        map.put("autState", autState);
        return sendRequest(RequestEntity.post(SceneApiPath.OPEN_SCENE, map), ibaseResponse);
    }

    /**
     * devList may be empty, which asks for the suggestions of every device type.
     */
    @Override
    public String getSuggestSceneList(ArrayList<String> devList, IHttpBaseResponse<?> ibaseResponse) {
        HashMap<String, Object> map = new HashMap<>(1);
        map.put("devList", devList == null ? new ArrayList<String>() : devList);
        return sendRequest(RequestEntity.post(SceneApiPath.GET_SUGGEST_SCENE_LIST, map), ibaseResponse);
    }

    @Override
    public String getSuggestSceneInfo(String sceneId, IHttpBaseResponse<?> ibaseResponse) {
        HashMap<String, Object> map = new HashMap<>(1);
        map.put("sid", sceneId);
        return sendRequest(RequestEntity.post(SceneApiPath.GET_SUGGEST_SCENE_INFO, map), ibaseResponse);
    }

    /**
     * ("0", "0") asks for the public conditions and ("1", "1") for the public actions.
     */
    @Override
    public String getPublicTsl(String devProductKey, String devCategoryKey, IHttpBaseResponse<?> ibaseResponse) {
        HashMap<String, Object> map = new HashMap<>(2);
        map.put("productKey", devProductKey);
        map.put("categoryKey", devCategoryKey);
        return sendRequest(RequestEntity.post(SceneApiPath.GET_PUBLIC_TSL, map), ibaseResponse);
    }

    /**
     * The abilities are per product: devId is the device's product key.
     */
    @Override
    public String getDevAbility(String devId, String devCategoryKey, IHttpBaseResponse<?> ibaseResponse) {
        HashMap<String, Object> map = new HashMap<>(2);
        map.put("productKey", devId);
        map.put("categoryKey", devCategoryKey);
        return sendRequest(RequestEntity.post(SceneApiPath.GET_DEV_ABILITY, map), ibaseResponse);
    }

    @Override
    public void cancel(String taskId) {
        HttpManager.getInstance().cancel(taskId);
    }

    private static <T> String sendRequest(RequestEntity entity, IHttpBaseResponse<T> response) {
        HttpManager.getInstance().request(entity.method, entity, HttpResponseHelper.create(response));
        return entity.getRequestId();
    }
}
