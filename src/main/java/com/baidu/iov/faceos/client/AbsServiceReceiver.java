package com.baidu.iov.faceos.client;

/**
 * Runs later on the client's handler thread, and the returned string is discarded.
 */
public abstract class AbsServiceReceiver {
    /**
     * 接收 FaceOS 返回的数据
     * @param funcType  功能类型
     * @param result    接收的数据
     * @param sync  是否同步处理
     */
    protected abstract String receive(int funcType, String result, boolean sync);
}
