package cn.draritro.commonsdk.api;

/**
 * 生命周期接口的旧名，方法见 LifecycleCallbacks
 */
public interface ActivityLifecycle extends LifecycleCallbacks {
}
