/*
 * Keeps one process-wide connection to the FaceOS external service and carries requests and
 * results across it. Requests enter through service(); while no binder is held they wait in a
 * queue, and bindAccountService starts binding and re-checks itself every five seconds. On
 * connection the client registers its own binder together with the sender service types, then
 * starts draining the queue one task at a time. Each task sends on a single handler thread and
 * then posts the next queued task. Results arriving on the client binder are posted to that same
 * thread and handed to the receiver registered for their service type.
 */
package com.baidu.iov.faceos.client;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.RemoteException;

import com.baidu.iov.faceos.client.account.AccountSender;
import com.baidu.iov.faceos.client.payment.PaymentSender;
import com.baidu.iov.faceos.external.IExternalClientService;
import com.baidu.iov.faceos.external.IExternalService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * <p>
 *  FaceOS Client SDK 提供与 FaceOS Server 的接口。<br/>
 *  发送请求：
 *  通过 {@link #getSender(int)} 获取特定功能的 sender。<br/>
 *  接收数据：<br/>
 *  通过 {@link #registerServiceReceiver(int, AbsServiceReceiver)} 将特定功能的 Receiver 注册进来监听
 *  FaceOS Server 返回的数据。
 * </p>
 */
public class FaceOSClient {

    private static final String TAG = FaceOSClient.class.getSimpleName();

    /**
     * Volatile so the double-checked locking in instance() sees a fully built object;
     * destroyInstance sets it back to null so that the next instance() builds a fresh client with
     * a new thread.
     */
    private static volatile FaceOSClient sInstance = null;

    public static FaceOSClient instance() {
        // The outer check skips locking once the client exists, and the inner check stops two
        // threads that both saw null from each constructing one.
        if (null == sInstance) {
            synchronized (FaceOSClient.class) {
                if (null == sInstance) {
                    sInstance = new FaceOSClient();
                }
            }
        }
        return sInstance;
    }

    /**
     * 全局对象，向 FaceOS 注册时以它的 packageName 标识客户端
     */
    private Context mAppContext;
    
    /**
     * 连接 FaceOS 服务的通道
     */
    private IExternalService mService;

    /**
     * 提供给 FaceOS 调用的客户端服务
     */
    private IovExternalClientService mClientService;

    /**
     * FaceOS 客户端状态监听
     */
    private FaceOSClientStateListener mStateListener;

    /**
     * 发送数据功能，用来发送 FaceOS 的数据请求
     */
    private HashMap<Integer, AbsServiceSender> mServiceSenders;

    /**
     * 数据接收，用来接收并处理 FaceOS 返回的结果
     */
    private Map<Integer, AbsServiceReceiver> mServiceReceivers;

    /**
     * 缓存的待处理任务
     */
    private LinkedBlockingQueue<PendingTask> mTaskQueue;

    /**
     * 重复绑定服务的时间间隔
     */
    private static final int TIME_GAP = 5000;

    /**
     * 处理本地 thread
     */
    private HandlerThread mThread;
    private Handler mH;
    private String mPkgName;

    /**
     * bindService 成功后为 true，直到 unbindService
     */
    private boolean mBound;
    
    /**
     * Starts the handler thread that runs every task, recheck and result dispatch. The receiver
     * map is synchronized because callers write it while the handler thread reads it.
     */
    private FaceOSClient() {
        mServiceSenders = new HashMap<>();
        mServiceReceivers = Collections.synchronizedMap(new HashMap<>());
        mTaskQueue = new LinkedBlockingQueue<>();
        mThread = new HandlerThread(TAG);
        mThread.start();
        mH = new Handler(mThread.getLooper());
        initServiceSender();
    }

    public void setAppContext(Context appContext) {
        // Must be called before bindAccountService or service(), because binding, registration and
        // each sent request read this context or its package name.
        mAppContext = appContext.getApplicationContext();
        mPkgName = mAppContext.getPackageName();
    }

    /**
     * 调试模式开关
     * 
     * @param isDebug
     */
    public void setDebug(boolean isDebug) {
        Logger.DEBUG = isDebug;
    }

    /**
     * 客户端状态监听设置，如需要使用这个状态监听，请务必在绑定服务之前设置
     * 
     * @param stateListener
     */
    public void setStateListener(FaceOSClientStateListener stateListener) {
        this.mStateListener = stateListener;
    }


    private ServiceConnection mServiceConn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mService = IExternalService.Stub.asInterface(service);
            
            // 连接时创建 mClientService，解绑时释放
            mClientService = new IovExternalClientService();

            try {
                // If the binder is already dead this throws RemoteException and the
                // registration-failure path below runs instead.
                service.linkToDeath(mDeathRecipient, 0);
                // 向 FaceOS 注册的客户端服务列表
                ArrayList<Integer> clientServiceList = new ArrayList<>();
                // 当前的所有 Sender 都是 FaceOS 的客户端服务
                clientServiceList.addAll(mServiceSenders.keySet());

                // The list holds the sender keys, here SERVER_ACCOUNT (11000) and SERVER_PAYMENT
                // (12000).
                mService.registerClientService(mAppContext.getPackageName(), clientServiceList, mClientService);
                if (Logger.DEBUG) {
                    Logger.v(TAG, "注册 FaceOSClient Service 到 FaceOS 成功");
                }
            } catch (RemoteException e) {
                if (Logger.DEBUG) {
                    Logger.v(TAG, "注册 FaceOSClient Service 到 FaceOS 失败");
                    Logger.e(TAG, e.getMessage(), e);
                }
                if (mStateListener != null) {
                    mStateListener.onRegisterClientServiceFailure();
                }
                // mService is already set here, so this takes the full unbind path and clears it.
                // Any running bind recheck then binds again within five seconds.
                unbindAccountService();
                return;
            }

            if (mStateListener != null) {
                mStateListener.onServiceConnected();
            }

            if (Logger.DEBUG) {
                Logger.v(TAG, "FaceOS Server 已连接 : " + name);
            }

            // Only one task is posted here; each PendingTask posts the next when it finishes.
            pollPendingTask();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            if (Logger.DEBUG) {
                Logger.v(TAG, "FaceOS Server 已断开连接 : " + name);
            }
            if (mStateListener != null) {
                mStateListener.onServiceDisconnected();
            }
            // Clears mService, so the next recheck or service() call binds again.
            unbindAccountService();
        }
    };

    private void initServiceSender() {
        // Keys are the service-type bases, the same values getSender and the receiver map use.
        mServiceSenders.put(ExternalServices.SERVER_ACCOUNT, new AccountSender());
        mServiceSenders.put(ExternalServices.SERVER_PAYMENT, new PaymentSender());
    }

    /**
     * Returns null for an unknown key. A T that does not match the stored sender fails with
     * ClassCastException where the caller assigns the result.
     */
    @SuppressWarnings("unchecked")
    public <T> T getSender(int serviceType) {
        return (T) mServiceSenders.get(serviceType);
    }

    public AccountSender getAccountSender() {
        return getSender(ExternalServices.SERVER_ACCOUNT);
    }

    public PaymentSender getPaymentSender() {
        return getSender(ExternalServices.SERVER_PAYMENT);
    }

    /**
     * 注册接收器
     * 
     * @param serviceType
     * @param receiver
     */
    public void registerServiceReceiver(int serviceType, AbsServiceReceiver receiver) {
        // One receiver per service type; registering again for the same type replaces the earlier
        // one.
        mServiceReceivers.put(serviceType, receiver);
    }

    /**
     * 注册账户接收器
     * 
     * @param receiver
     */
    public void registerAccountReceiver(AbsServiceReceiver receiver) {
        mServiceReceivers.put(ExternalServices.SERVER_ACCOUNT, receiver);
    }

    /**
     * 注册支付接收器
     * 
     * @param receiver
     */
    public void registerPaymentReceiver(AbsServiceReceiver receiver) {
        mServiceReceivers.put(ExternalServices.SERVER_PAYMENT, receiver);
    }

    /**
     * 注销接收器
     * 
     * @param serviceType
     */
    public void unregisterServiceReceiver(int serviceType) {
        mServiceReceivers.remove(serviceType);
    }

    /**
     * 绑定账户服务，并每隔 {@link #TIME_GAP} 毫秒再次检查，服务未连接时重新绑定
     */
    public void bindAccountService() {
        // The recheck is posted before the early return so the loop keeps running while connected.
        // Each outside call, including those from service(), starts one more recheck chain.
        mH.postDelayed(new Runnable() {
            @Override
            public void run() {
                bindAccountService();
            }
        }, TIME_GAP);

        // While a bind is still pending mService is null, so a recheck calls bindService again.
        if (mService != null) {
            return;
        }
        if (Logger.DEBUG) {
            Logger.d(TAG, "开始绑定FaceOS 服务");
        }
        Intent intent = new Intent(ExternalServices.ACTION_SERVICE);
        intent.setPackage(ExternalServices.SERVICE_PACKAGE);
        boolean result = mAppContext.bindService(intent, mServiceConn, Context.BIND_AUTO_CREATE);
        // The OR keeps mBound true after any successful bind, even if a later retry fails; only
        // unbindAccountService clears it.
        mBound |= result;

        if (!result) {
            if (Logger.DEBUG) {
                Logger.d(TAG, "绑定 FaceOS 失败");
            }
        } else {
            if (Logger.DEBUG) {
                Logger.d(TAG, "绑定 FaceOS 成功");
            }
        }

        if (mStateListener != null) {
            if (result) {
                mStateListener.onBindServiceSuccess();
            } else {
                mStateListener.onBindServiceFailure();
            }
        }
    }

    /**
     * 解绑账户服务接口
     */
    public void unbindAccountService() {
        // Without a connection a pending or dead binding is still unbound, but onUnbindService is
        // not reported.
        if (mService == null) {
            if (mBound) {
                // Guarded by mBound because Android throws IllegalArgumentException when unbinding
                // a connection that is not bound.
                mAppContext.unbindService(mServiceConn);
                mBound = false;
            }
            if (Logger.DEBUG) {
                Logger.d(TAG, "FaceOS 已解绑");
            }
            return;
        }
        if (mClientService != null) {
            // Unregistering happens while the binder is still held. A RemoteException is only
            // logged, so unbinding still proceeds.
            try {
                mService.unregisterClientService(mClientService);
            } catch (RemoteException e) {
                if (Logger.DEBUG) {
                    Logger.e(TAG, e.getMessage(), e);
                }
            }
        }

        mAppContext.unbindService(mServiceConn);
        mBound = false;

        // With mService null, isServiceBinded returns false and service() queues its task and
        // binds again.
        mService = null;
        mClientService = null;

        if (mStateListener != null) {
            mStateListener.onUnbindService();
        }

        if (Logger.DEBUG) {
            Logger.d(TAG, "解绑 FaceOS 完成");
        }
    }

    /**
     * 解绑并释放内存中的使用资源，请慎重使用这个方法
     */
    public static void destroyInstance() {
        // Unbinds before clearing the maps and quits the thread, dropping its pending rechecks and
        // tasks. Any later use of the old reference finds no senders or context.
        if (sInstance != null) {
            sInstance.unbindAccountService();
            sInstance.mServiceSenders.clear();
            sInstance.mServiceReceivers.clear();
            sInstance.mStateListener = null;
            sInstance.mAppContext = null;
            sInstance.mThread.quit();
            // A later instance() call builds a new client.
            sInstance = null;
        }
    }

    /**
     * 账户管理服务是否已连接
     */
    public boolean isServiceBinded() {
        // Becomes true as soon as the binder arrives, before client registration has finished. It
        // turns false again after unbind or binderDied.
        return mService != null;
    }

    /**
     * 提供给 FaceOS 服务调用的客户端  Binder
     */
    private class IovExternalClientService extends IExternalClientService.Stub {

        @Override
        public String clientService(final int serviceType, final int funcType, final String data, final boolean sync) {

            if (Logger.DEBUG) {
                Logger.d(TAG, "接收到 FaceOS 数据 (" + serviceType + "-" + funcType + ")");
            }

            mH.post(new Runnable() {
                @Override
                public void run() {
                    // The receiver is looked up when the post runs, so one registered after the
                    // call arrived still gets the data. With no receiver the data is dropped.
                    AbsServiceReceiver r = mServiceReceivers.get(serviceType);
                    if (r != null) {
                        r.receive(funcType, data, sync);
                    }
                }
            });
            return ExternalServices.ERR_BLANK;
        }
    }
    
    /**
     * Tasks created by service() always carry sync = true.
     */
    private class PendingTask implements Runnable {

        private int serviceType;
        private int funcType;
        private String data;
        private boolean sync;

        private PendingTask(int serviceType, int funcType, String data, boolean sync) {
            this.serviceType = serviceType;
            this.funcType = funcType;
            this.data = data;
            this.sync = sync;
        }

        public void run() {
            // A task is reported as a send failure, not requeued, when the binder is gone. Queued
            // tasks behind it then wait until the next onServiceConnected polls the queue.
            IExternalService service = mService;
            // Checks a local copy because binderDied or unbind can null mService on another
            // thread.
            if (service == null || !service.asBinder().isBinderAlive()) {
                if (mStateListener != null) {
                    mStateListener.onSendFailure(serviceType, funcType, data);
                }
                return;
            }
            try {
                
                // mPkgName, set in setAppContext, identifies this client to FaceOS.
                service.service(mPkgName, serviceType, funcType, data, sync);
                if (mStateListener != null) {
                    mStateListener.onSendSuccess(serviceType, funcType, data);
                }
            } catch (RemoteException e) {
                if (Logger.DEBUG) {
                    Logger.e(TAG, e.getMessage(), e);
                }
                if (mStateListener != null) {
                    mStateListener.onSendFailure(serviceType, funcType, data);
                }
            }

            // Runs after both success and a RemoteException, so one failed send does not stall the
            // queue.
            pollPendingTask();
        }
    }

    private IBinder.DeathRecipient mDeathRecipient = new IBinder.DeathRecipient() {
        @Override
        public void binderDied() {
            // Clears mService without unregistering or unbinding; mBound stays true.
            // bindAccountService then sees null, calls bindService again and adds another recheck
            // chain.
            IExternalService service = mService;
            if (service != null) {
                service.asBinder().unlinkToDeath(mDeathRecipient, 0);
                mService = null;
                bindAccountService();
            }
        }
    };

    private void pollPendingTask() {
        // Takes at most one task per call, which keeps queued sends in order on the handler
        // thread.
        PendingTask task = mTaskQueue.poll();
        if (task != null) {
            mH.post(task);
        }
    }

    /**
     * 将 Task 添加到请求队列，如果不存在服务的话会自动尝试绑定，连接成功后就会自动处理任务
     * 
     * @param serviceType
     * @param funcType
     * @param data
     */
    public void service(int serviceType, int funcType, String data) {
        PendingTask task = new PendingTask(serviceType, funcType, data, true);
        // If the connection drops between this check and the task running, PendingTask.run reports
        // onSendFailure instead of queuing the task.
        if (mService != null) {
            mH.post(task);
        } else {
            // The task waits until onServiceConnected polls the queue. bindAccountService is
            // called again even when a bind is already pending.
            mTaskQueue.offer(task);
            bindAccountService();
        }
    }
}
