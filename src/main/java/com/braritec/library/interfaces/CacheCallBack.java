package com.braritec.library.interfaces;

/**
 * Says how one cached type is keyed, grouped and limited in count.
 */
public interface CacheCallBack<T> {
    /**
     * 用于初始化对应的缓存实体对象
     * @return 缓存实体对象的Class类型
     */
    Class<T> getCacheClass();

    /**
     * 用于初始化对应的Cache Id
     * @param o 缓存实体对象
     * @return 缓存对应的ID
     */
    String getCacheId(T o);

    String getCacheGroup();

    /**
     * 获取对应ID或Group所需存储该类型缓存的总数
     * @return 该类型缓存的类表中对应数值的总数
     */
    int getCacheCount();
}
