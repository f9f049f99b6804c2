/*
 * Provides one DAO per entity for a single session. The constructor copies each DaoConfig from the
 * master's map, gives the copy an identity scope of the requested type, builds the DAO over it,
 * and registers that DAO under its entity class. AbstractDaoSession's generic methods use that
 * registration to find the right DAO. Each session therefore keeps its own entity cache, and
 * clear() empties every cache at once. The getters return the DAOs built in the constructor.
 */
package com.ralsadex.tsmart.common.bean;

import com.ralsadex.tsmart.common.bean.scene.DeviceAbilityEntity;
import com.ralsadex.tsmart.common.bean.scene.DeviceAbilityEntityDao;
import com.ralsadex.tsmart.common.bean.scene.PulicTslEntity;
import com.ralsadex.tsmart.common.bean.scene.PulicTslEntityDao;
import com.ralsadex.tsmart.common.bean.scene.SceneDataBeanEntity;
import com.ralsadex.tsmart.common.bean.scene.SceneDataBeanEntityDao;
import com.ralsadex.tsmart.common.bean.scene.SuggestSceneDataEntity;
import com.ralsadex.tsmart.common.bean.scene.SuggestSceneDataEntityDao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * {@inheritDoc}
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * These configs are per-session copies. Each one owns the identity scope its DAO reads and
     * writes.
     */
    private final DaoConfig deviceDaoConfig;
    private final DaoConfig deviceItemctrlBeanDaoConfig;
    private final DaoConfig mainMessageBeanDaoConfig;
    private final DaoConfig messageBeanDaoConfig;
    private final DaoConfig productInfoDaoConfig;
    private final DaoConfig roomLocationBeanDaoConfig;
    private final DaoConfig deviceAbilityEntityDaoConfig;
    private final DaoConfig pulicTslEntityDaoConfig;
    private final DaoConfig sceneDataBeanEntityDaoConfig;
    private final DaoConfig suggestSceneDataEntityDaoConfig;
    private final DaoConfig tslTemplateBeanDaoConfig;

    /**
     * Each DAO is created once in the constructor and is final, so every getter returns the same
     * instance for the life of the session.
     */
    private final DeviceDao deviceDao;
    private final DeviceItemctrlBeanDao deviceItemctrlBeanDao;
    private final MainMessageBeanDao mainMessageBeanDao;
    private final MessageBeanDao messageBeanDao;
    private final ProductInfoDao productInfoDao;
    private final RoomLocationBeanDao roomLocationBeanDao;
    private final DeviceAbilityEntityDao deviceAbilityEntityDao;
    private final PulicTslEntityDao pulicTslEntityDao;
    private final SceneDataBeanEntityDao sceneDataBeanEntityDao;
    private final SuggestSceneDataEntityDao suggestSceneDataEntityDao;
    private final TslTemplateBeanDao tslTemplateBeanDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // Cloning keeps the identity scope local to this session and leaves the shared master
        // config unchanged. get returns null for a DAO class that DaoMaster did not register, and
        // the clone call would then fail.
        deviceDaoConfig = daoConfigMap.get(DeviceDao.class).clone();
        // The type decides caching. Session keeps loaded entities in a cache, while None keeps no
        // cache.
        deviceDaoConfig.initIdentityScope(type);

        deviceItemctrlBeanDaoConfig = daoConfigMap.get(DeviceItemctrlBeanDao.class).clone();
        deviceItemctrlBeanDaoConfig.initIdentityScope(type);

        mainMessageBeanDaoConfig = daoConfigMap.get(MainMessageBeanDao.class).clone();
        mainMessageBeanDaoConfig.initIdentityScope(type);

        messageBeanDaoConfig = daoConfigMap.get(MessageBeanDao.class).clone();
        messageBeanDaoConfig.initIdentityScope(type);

        productInfoDaoConfig = daoConfigMap.get(ProductInfoDao.class).clone();
        productInfoDaoConfig.initIdentityScope(type);

        roomLocationBeanDaoConfig = daoConfigMap.get(RoomLocationBeanDao.class).clone();
        roomLocationBeanDaoConfig.initIdentityScope(type);

        deviceAbilityEntityDaoConfig = daoConfigMap.get(DeviceAbilityEntityDao.class).clone();
        deviceAbilityEntityDaoConfig.initIdentityScope(type);

        pulicTslEntityDaoConfig = daoConfigMap.get(PulicTslEntityDao.class).clone();
        pulicTslEntityDaoConfig.initIdentityScope(type);

        sceneDataBeanEntityDaoConfig = daoConfigMap.get(SceneDataBeanEntityDao.class).clone();
        sceneDataBeanEntityDaoConfig.initIdentityScope(type);

        suggestSceneDataEntityDaoConfig = daoConfigMap.get(SuggestSceneDataEntityDao.class).clone();
        suggestSceneDataEntityDaoConfig.initIdentityScope(type);

        tslTemplateBeanDaoConfig = daoConfigMap.get(TslTemplateBeanDao.class).clone();
        tslTemplateBeanDaoConfig.initIdentityScope(type);

        // The DAOs are built after all configs are ready, because each one takes its config and
        // this session.
        deviceDao = new DeviceDao(deviceDaoConfig, this);
        deviceItemctrlBeanDao = new DeviceItemctrlBeanDao(deviceItemctrlBeanDaoConfig, this);
        mainMessageBeanDao = new MainMessageBeanDao(mainMessageBeanDaoConfig, this);
        messageBeanDao = new MessageBeanDao(messageBeanDaoConfig, this);
        productInfoDao = new ProductInfoDao(productInfoDaoConfig, this);
        roomLocationBeanDao = new RoomLocationBeanDao(roomLocationBeanDaoConfig, this);
        deviceAbilityEntityDao = new DeviceAbilityEntityDao(deviceAbilityEntityDaoConfig, this);
        pulicTslEntityDao = new PulicTslEntityDao(pulicTslEntityDaoConfig, this);
        sceneDataBeanEntityDao = new SceneDataBeanEntityDao(sceneDataBeanEntityDaoConfig, this);
        suggestSceneDataEntityDao = new SuggestSceneDataEntityDao(suggestSceneDataEntityDaoConfig, this);
        tslTemplateBeanDao = new TslTemplateBeanDao(tslTemplateBeanDaoConfig, this);

        // This maps each entity class to its DAO, so generic session calls such as insert(entity)
        // can find the right DAO from the object's class.
        registerDao(Device.class, deviceDao);
        registerDao(DeviceItemctrlBean.class, deviceItemctrlBeanDao);
        registerDao(MainMessageBean.class, mainMessageBeanDao);
        registerDao(MessageBean.class, messageBeanDao);
        registerDao(ProductInfo.class, productInfoDao);
        registerDao(RoomLocationBean.class, roomLocationBeanDao);
        registerDao(DeviceAbilityEntity.class, deviceAbilityEntityDao);
        registerDao(PulicTslEntity.class, pulicTslEntityDao);
        registerDao(SceneDataBeanEntity.class, sceneDataBeanEntityDao);
        registerDao(SuggestSceneDataEntity.class, suggestSceneDataEntityDao);
        registerDao(TslTemplateBean.class, tslTemplateBeanDao);
    }
    
    /**
     * Discards every cached entity in each identity scope and leaves the database rows untouched.
     * This is useful after changes made outside these DAOs, so stale cached objects are not
     * returned.
     */
    public void clear() {
        deviceDaoConfig.clearIdentityScope();
        deviceItemctrlBeanDaoConfig.clearIdentityScope();
        mainMessageBeanDaoConfig.clearIdentityScope();
        messageBeanDaoConfig.clearIdentityScope();
        productInfoDaoConfig.clearIdentityScope();
        roomLocationBeanDaoConfig.clearIdentityScope();
        deviceAbilityEntityDaoConfig.clearIdentityScope();
        pulicTslEntityDaoConfig.clearIdentityScope();
        sceneDataBeanEntityDaoConfig.clearIdentityScope();
        suggestSceneDataEntityDaoConfig.clearIdentityScope();
        tslTemplateBeanDaoConfig.clearIdentityScope();
    }

    /**
     * Each getter returns the DAO built in the constructor, and it is bound to this session's
     * identity scope.
     */
    public DeviceDao getDeviceDao() {
        return deviceDao;
    }

    public DeviceItemctrlBeanDao getDeviceItemctrlBeanDao() {
        return deviceItemctrlBeanDao;
    }

    public MainMessageBeanDao getMainMessageBeanDao() {
        return mainMessageBeanDao;
    }

    public MessageBeanDao getMessageBeanDao() {
        return messageBeanDao;
    }

    public ProductInfoDao getProductInfoDao() {
        return productInfoDao;
    }

    public RoomLocationBeanDao getRoomLocationBeanDao() {
        return roomLocationBeanDao;
    }

    public DeviceAbilityEntityDao getDeviceAbilityEntityDao() {
        return deviceAbilityEntityDao;
    }

    public PulicTslEntityDao getPulicTslEntityDao() {
        return pulicTslEntityDao;
    }

    public SceneDataBeanEntityDao getSceneDataBeanEntityDao() {
        return sceneDataBeanEntityDao;
    }

    public SuggestSceneDataEntityDao getSuggestSceneDataEntityDao() {
        return suggestSceneDataEntityDao;
    }

    public TslTemplateBeanDao getTslTemplateBeanDao() {
        return tslTemplateBeanDao;
    }

}
