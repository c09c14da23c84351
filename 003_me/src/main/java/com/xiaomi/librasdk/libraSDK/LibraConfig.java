/*
 * Holds static collection settings shared across the SDK: per-event on/off switches, the last
 * role-login parameters, and online and active time values. Every switch starts enabled, and other
 * code reads the map to decide what to record.
 */
package com.xiaomi.librasdk.libraSDK;

import com.xiaomi.librasdk.libraSDK.bean.ParamsBean;

import java.util.concurrent.ConcurrentHashMap;

import me.zyn.piling.Pile;

/**
 * Libra配置，各个数据收集开关，以及不同数据的配置参数
 */

class LibraConfig {

  static ParamsBean roleLoginParams; // 角色登录参数
  static long onlineTime; // 在线时长
  static long activeTime; // 启动时间
  /**
   * key:打点事件
   * value: 是否采集，默认全部采集
   */
  static ConcurrentHashMap<String, Boolean> switchMap;

  static {
    switchMap = new ConcurrentHashMap<>(10);
    switchMap.put("heartbeat", true);
    switchMap.put("open", true);
    switchMap.put("accountCreate", true);
    switchMap.put("accountLogin", true);
    switchMap.put("roleCreate", true);
    switchMap.put("roleLogin", true);
    switchMap.put("roleLevelup", true);
    switchMap.put("recharge", true);
    switchMap.put("personas", true);
  }

  LibraConfig() {
    try {
      Pile.class.getName();
    } catch (Exception e) {}
  }

  /**
   * 是否需要启动定时任务，当持久开关都关闭的时候，不需要启动定时任务
   */
  static boolean isLanuchTimerTask(){
    // The timer is needed while either periodic event, heartbeat or personas, is switched on; with
    // both off this returns false.
    return switchMap.get("heartbeat") || switchMap.get("personas");
  }

}
