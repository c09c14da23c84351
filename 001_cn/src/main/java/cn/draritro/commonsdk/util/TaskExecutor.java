package cn.draritro.commonsdk.util;

/**
 * 线程池的另一个名字，见 ThreadPoolManager
 */
public class TaskExecutor extends ThreadPoolManager {
}
