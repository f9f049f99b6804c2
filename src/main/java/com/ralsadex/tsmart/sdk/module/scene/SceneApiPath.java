package com.ralsadex.tsmart.sdk.module.scene;

/**
 * Endpoint paths of the scene module, passed to RequestEntity without a host.
 */
public interface SceneApiPath {
    /**
     * 查询场景列表
     */
    String GET_SCENE_LIST = "/v1/scene/get_scene_list";

    /**
     * 查询场景详情
     */
    String GET_SCENE_INFO = "/v1/scene/get_scene_info";

    /**
     * 更新场景名称
     */
    String UPDATE_SCENE_NAME = "/v1/scene/update_scene_name";

    /**
     * 新增场景
     */
    String ADD_SCENE = "/v1/scene/add_scene";

    /**
     * 更新场景
     */
    String UPDATE_SCENE = "/v1/scene/update_scene";

    /**
     * 删除场景
     */
    String DEL_SCENE = "/v1/scene/del_scene";

    /**
     * 执行场景
     */
    String EXECUTE_SCENE = "/v1/scene/execute_scene";

    /**
     * 开启或关闭场景
     */
    String OPEN_SCENE = "/v1/scene/open_scene";

    /**
     * 查询智能推荐场景列表
     */
    String GET_SUGGEST_SCENE_LIST = "/v1/scene/get_suggest_scene_list";

    /**
     * 查询智能推荐场景详情
     */
    String GET_SUGGEST_SCENE_INFO = "/v1/scene/get_suggest_scene_info";

    /**
     * 查询公有TSL(公有条件、公有执行)
     */
    String GET_PUBLIC_TSL = "/v1/scene/get_public_tsl";

    /**
     * 查询设备能力
     */
    String GET_DEV_ABILITY = "/v1/scene/get_dev_ability";
}
