package com.selvezo.dlna.moudle.dmc;

import android.app.Activity;

import com.selvezo.dlna.listener.OnDlnaSendListener;
import com.selvezo.dlna.moudle.dmp.DeviceItem;
import com.selvezo.utils.content.SelvezoLogUtils;

import org.fourthline.cling.android.AndroidUpnpService;
import org.fourthline.cling.controlpoint.ActionCallback;
import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.message.UpnpResponse;
import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.model.meta.Service;
import org.fourthline.cling.model.types.UDAServiceType;
import org.fourthline.cling.support.avtransport.callback.Pause;
import org.fourthline.cling.support.avtransport.callback.Play;
import org.fourthline.cling.support.avtransport.callback.SetAVTransportURI;
import org.fourthline.cling.support.avtransport.callback.Stop;
import org.fourthline.cling.support.connectionmanager.callback.GetProtocolInfo;
import org.fourthline.cling.support.model.ProtocolInfo;
import org.fourthline.cling.support.model.ProtocolInfos;
import org.fourthline.cling.support.renderingcontrol.callback.GetVolume;
import org.fourthline.cling.support.renderingcontrol.callback.SetVolume;
import org.seamless.util.MimeType;

/**
 * 控制一台渲染设备（DMC）：推送地址并播放、播放、暂停、停止、音量加减。
 * 设备按 UDN 在注册表中查找，所以存盘读回的设备也能控制；发送结果在ui线程回调。
 */
public class DMCControl {
    /** 内容类型：1 音频，2 图片，3 视频 */
    private final int contentType;
    private final Activity activity;
    private final DeviceItem deviceItem;
    private final AndroidUpnpService upnpService;
    private final String url;
    private final String metaData;
    private OnDlnaSendListener onDlnaSendListener;

    public DMCControl(Activity activity, int contentType, DeviceItem deviceItem, AndroidUpnpService upnpService,
                      String url, String metaData) {
        this.activity = activity;
        this.contentType = contentType;
        this.deviceItem = deviceItem;
        this.upnpService = upnpService;
        this.url = url;
        this.metaData = metaData;
    }

    public void setOnDlnaSendListener(OnDlnaSendListener listener) {
        onDlnaSendListener = listener;
    }

    /**
     * 先问设备能播放的格式，能播放 mimeType 时推送地址并播放
     */
    public void getProtocolInfos(final String mimeType) {
        Service connectionManager = findService("ConnectionManager");
        if (connectionManager == null) {
            postFailure("设备不在线或不支持投屏");
            return;
        }
        execute(new GetProtocolInfo(connectionManager) {
            @Override
            public void received(ActionInvocation invocation, ProtocolInfos sinkProtocolInfos,
                                 ProtocolInfos sourceProtocolInfos) {
                MimeType wanted = MimeType.valueOf(mimeType);
                for (ProtocolInfo info : sinkProtocolInfos) {
                    if (wanted.isCompatible(info.getContentFormatMimeType())) {
                        setAVTransportURI();
                        return;
                    }
                }
                postFailure("设备不能播放 " + mimeType + "（内容类型 " + contentType + "）");
            }

            @Override
            public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
                postFailure(defaultMsg);
            }
        });
    }

    private void setAVTransportURI() {
        Service avTransport = findService("AVTransport");
        execute(new SetAVTransportURI(avTransport, url, metaData) {
            @Override
            public void success(ActionInvocation invocation) {
                playAfterSend();
            }

            @Override
            public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
                postFailure(defaultMsg);
            }
        });
    }

    private void playAfterSend() {
        execute(new Play(findService("AVTransport")) {
            @Override
            public void success(ActionInvocation invocation) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (onDlnaSendListener != null) {
                            onDlnaSendListener.onSuccess(url, metaData);
                        }
                    }
                });
            }

            @Override
            public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
                postFailure(defaultMsg);
            }
        });
    }

    public void play() {
        Service avTransport = findService("AVTransport");
        if (avTransport == null) {
            SelvezoLogUtils.e("DLNA 播放失败：设备不在线或Upnp服务未连接");
            return;
        }
        execute(new Play(avTransport) {
            @Override
            public void success(ActionInvocation invocation) {
            }

            @Override
            public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
                SelvezoLogUtils.e("DLNA 播放失败：" + defaultMsg);
            }
        });
    }

    public void pause() {
        Service avTransport = findService("AVTransport");
        if (avTransport == null) {
            SelvezoLogUtils.e("DLNA 暂停失败：设备不在线或Upnp服务未连接");
            return;
        }
        execute(new Pause(avTransport) {
            @Override
            public void success(ActionInvocation invocation) {
            }

            @Override
            public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
                SelvezoLogUtils.e("DLNA 暂停失败：" + defaultMsg);
            }
        });
    }

    /**
     * @param isExit 退出投屏：停止后不再回调发送结果
     */
    public void stop(boolean isExit) {
        if (isExit) {
            onDlnaSendListener = null;
        }
        Service avTransport = findService("AVTransport");
        if (avTransport == null) {
            SelvezoLogUtils.e("DLNA 停止失败：设备不在线或Upnp服务未连接");
            return;
        }
        execute(new Stop(avTransport) {
            @Override
            public void success(ActionInvocation invocation) {
            }

            @Override
            public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
                SelvezoLogUtils.e("DLNA 停止失败：" + defaultMsg);
            }
        });
    }

    /**
     * 读出设备音量后加减一格
     *
     * @param flag 1 音量加，0 音量减
     */
    public void getVolume(final int flag) {
        final Service renderingControl = findService("RenderingControl");
        if (renderingControl == null) {
            SelvezoLogUtils.e("DLNA 读取音量失败：设备不在线或Upnp服务未连接");
            return;
        }
        execute(new GetVolume(renderingControl) {
            @Override
            public void received(ActionInvocation invocation, int currentVolume) {
                long volume = flag == 1 ? currentVolume + 1 : currentVolume - 1;
                if (volume < 0 || volume > 100) {
                    return;
                }
                execute(new SetVolume(renderingControl, volume) {
                    @Override
                    public void success(ActionInvocation invocation) {
                    }

                    @Override
                    public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
                        SelvezoLogUtils.e("DLNA 设置音量失败：" + defaultMsg);
                    }
                });
            }

            @Override
            public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
                SelvezoLogUtils.e("DLNA 读取音量失败：" + defaultMsg);
            }
        });
    }

    private Service findService(String type) {
        if (upnpService == null || deviceItem == null) {
            return null;
        }
        Device device = upnpService.getRegistry().getDevice(deviceItem.getUdn(), true);
        return device == null ? null : device.findService(new UDAServiceType(type));
    }

    private void execute(ActionCallback callback) {
        if (upnpService == null) {
            callback.failure(callback.getActionInvocation(), null, "Upnp服务未连接");
            return;
        }
        upnpService.getControlPoint().execute(callback);
    }

    private void postFailure(String message) {
        SelvezoLogUtils.e("DLNA 投屏失败：" + message);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (onDlnaSendListener != null) {
                    onDlnaSendListener.onFailure();
                }
            }
        });
    }
}
