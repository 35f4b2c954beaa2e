package com.baidu.iov.faceos.client;

/**
 * <p>
 * FaceOS 客户端相关状态的跟踪用监听器，可以用来处理服务绑定时的 UI 状态
 * </p>
 */
public abstract class FaceOSClientStateListener {

    /**
     * 服务端的服务已连接
     */
    public void onServiceConnected() {
    }

    /**
     * 服务端的服务已断开连接
     */
    public void onServiceDisconnected() {
    }

    /**
     * 绑定服务调用失败
     */
    public void onBindServiceFailure() {
    }

    /**
     * 绑定服务调用成功
     */
    public void onBindServiceSuccess() {
    }

    /**
     * 向 FaceOS 注册客户端服务失败
     */
    public void onRegisterClientServiceFailure() {
    }

    /**
     * 服务被解绑
     */
    public void onUnbindService() {
    }

    /**
     * 数据发送成功
     * 
     * @param serviceType
     * @param funcType
     * @param data
     */
    public void onSendSuccess(int serviceType, int funcType, String data) {
    }

    /**
     * 数据发送失败
     * 
     * @param serviceType
     * @param funcType
     * @param data
     */
    public void onSendFailure(int serviceType, int funcType, String data) {
    }
}
