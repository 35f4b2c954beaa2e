package com.baidu.iov.faceos.client;

/**
 * <p>
 * FaceOS 对外服务列表
 * </p>
 */
public interface ExternalServices {

    /**
     * 绑定 FaceOS 服务的 ACTION 名
     */
    String ACTION_SERVICE = "iov.intent.action.faceos.EXTERNAL_SERVICE";

    /**
     * FaceOS 服务的包名
     */
    String SERVICE_PACKAGE = "com.baidu.iov.faceos";


    /**
     * 空错误
     */
    String ERR_BLANK = "";

    /**
     * 耗时的异步操作，在执行完成后会调用到 AbsServiceReceiver
     */
    String ERR_ASYNC = "async";

    /**
     * 请求的服务功能目前不可用
     */
    String ERR_NO_SERVICE = "err_no_service";

    /**
     * 请求功能时内部执行异常
     */
    String ERR_RUN_EXCEPTION = "err_run_exception";

    /**
     * 底层服务功能未准备好，客户端应用应在收到 onServiceConnected 之后再发送请求
     */
    String ERR_VISION_SERVICE_NOT_READY = "err_vision_service_not_ready";

    /**
     * 客户端获取请求功能时发生错误
     */
    String ERR_CLIENT_RUN_EXCEPTION = "err_client_run_exception";

    /**
     * 客户端不存在这个请求功能
     */
    String ERR_CLIENT_NO_SERVICE = "err_client_no_service";
    
    /**
     * =========== 以下是 FaceOS 客户端（各应用）提供的服务功能 ===========
     */
    int CLIENT_SERVICE_BASE = 20000;

    // 账户服务
    int CLIENT_ACCOUNT = CLIENT_SERVICE_BASE + 1000;

    // 登录时获得帐户信息（头像、用户名）
    int CLIENT_GET_ACCOUNT_DATA            = CLIENT_ACCOUNT + 1;
    // 获得待验证的数据（如验证码、验证的图片）
    int CLIENT_GET_AUTH_DATA               = CLIENT_ACCOUNT + 2;
    // FaceOS 服务器返回登录成功或失败，并在 error 中返回错误描述
    int CLIENT_RESPONSE_ACCOUNT_LOGIN      = CLIENT_ACCOUNT + 3;
    // FaceOS 服务器返回验证结果
    int CLIENT_RESPONSE_AUTH_SERVICE       = CLIENT_ACCOUNT + 4;
    // FaceOS 服务器确认已登出成功
    int CLIENT_RESPONSE_ACCOUNT_LOGOUT       = CLIENT_ACCOUNT + 5;


    /**
     * =========== 以下是 FaceOS 三级服务提供的功能 ===========
     */
    int SERVER_SERVICE_BASE = 10000;

    // 账户服务
    int SERVER_ACCOUNT = SERVER_SERVICE_BASE + 1000;
    // 支付服务
    int SERVER_PAYMENT = SERVER_SERVICE_BASE + 2000;
    
    /* =========  账号服务 ========= */
    // 请求登录时用的账户信息（头像、用户名）
    int SERVER_GET_ACCOUNT_DATA             = SERVER_ACCOUNT + 1;
    // 请求待验证的数据（如验证码、验证的图片）
    int SERVER_GET_AUTH_DATA                = SERVER_ACCOUNT + 2;
    // 请求登录
    int SERVER_REQUEST_ACCOUNT_LOGIN        = SERVER_ACCOUNT + 3;
    // 请求统一验证（用户采集哪些验证数据由FaceOS决定）
    int SERVER_REQUEST_UNIFY_AUTH_BOT_SERVCIE = SERVER_ACCOUNT + 4;
    // 请求单独验证（用户采集验证数据由客户端决定）
    int SERVER_REQUEST_STANDALONE_AUTH_BOT_SERVCIE = SERVER_ACCOUNT + 5;
    // 请求退出账户
    int SERVER_REQUEST_ACCOUNT_LOGOUT        = SERVER_ACCOUNT + 6;

    /* =========  支付服务 ========= */
    // 请求支付
    int  PAYMENT_PAY                        = SERVER_PAYMENT + 1;
    // 请求获取一个订单的详细信息
    int PAYMENT_ORDER_DETAIL                = SERVER_PAYMENT + 2;
    // 请求获取用户所有订单的简要信息
    int PAYMENT_ORDER_LIST                  = SERVER_PAYMENT + 3;
    // 请求第三方支付
    int PAYMENT_THIRD_PARTY                 = SERVER_PAYMENT + 4;


}
