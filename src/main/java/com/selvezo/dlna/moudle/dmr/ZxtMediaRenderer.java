package com.selvezo.dlna.moudle.dmr;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.selvezo.dlna.Constants;
import com.selvezo.dlna.SelvezoDlna;
import com.selvezo.dlna.entity.DlnaContentEntity;
import com.selvezo.dlna.utils.MataDataUitls;
import com.selvezo.utils.device.SelvezoDeviceUtils;

import org.fourthline.cling.model.action.ActionException;
import org.fourthline.cling.model.meta.DeviceDetails;
import org.fourthline.cling.model.meta.DeviceIdentity;
import org.fourthline.cling.model.meta.LocalDevice;
import org.fourthline.cling.model.types.UDN;
import org.fourthline.cling.support.avtransport.AbstractAVTransportService;
import org.fourthline.cling.support.connectionmanager.ConnectionManagerService;
import org.fourthline.cling.support.model.ProtocolInfos;
import org.fourthline.cling.support.renderingcontrol.AbstractAudioRenderingControl;

import java.util.UUID;

/**
 * 本机作为接收端（DMR）：客户端推送的内容和播放控制交给 SelvezoDlna 上设置的监听，
 * 音量即本机媒体音量。UDN 带 cctv 后缀，客户端据此识别为cctv设备。
 */
public class ZxtMediaRenderer {
    private final LocalDevice device;
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * @param numberOfPlayers 播放实例数（只支持一个）
     */
    public ZxtMediaRenderer(int numberOfPlayers, Context context) {
        String id = UUID.nameUUIDFromBytes(SelvezoDeviceUtils.getAndroidId().getBytes()).toString() + Constants.CCTV_SUFFIX;
        device = new LocalDevice(new DeviceIdentity(new UDN(id)), new DeviceDetails(SelvezoDlna.getPlayerName()),
                new Transport(), new Volume(context),
                new ConnectionManagerService(new ProtocolInfos(""), new ProtocolInfos("http-get:*:video/*:*")));
    }

    public LocalDevice getDevice() {
        return device;
    }

    private class Transport extends AbstractAVTransportService {
        @Override
        public void setAVTransportURI(final String currentURI, String currentURIMetaData) throws ActionException {
            if (SelvezoDlna.getDlnaClientSendDataListener() == null) {
                throw new ActionException("没有播放器接收投屏");
            }
            final DlnaContentEntity entity = MataDataUitls.parse(currentURIMetaData);
            if (TextUtils.isEmpty(entity.getUrl())) {
                entity.setUrl(currentURI);
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (SelvezoDlna.getDlnaClientSendDataListener() != null) {
                        SelvezoDlna.getDlnaClientSendDataListener().onSendData(entity);
                    }
                }
            });
        }

        @Override
        public void play(String speed) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (SelvezoDlna.getDlnaPlayControlListener() != null) {
                        SelvezoDlna.getDlnaPlayControlListener().onPlay();
                    }
                }
            });
        }

        @Override
        public void pause() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (SelvezoDlna.getDlnaPauseControlListener() != null) {
                        SelvezoDlna.getDlnaPauseControlListener().onPause();
                    }
                }
            });
        }

        @Override
        public void stop() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (SelvezoDlna.getDlnaStopControlListener() != null) {
                        SelvezoDlna.getDlnaStopControlListener().onStop();
                    }
                }
            });
        }

        /**
         * target 为 REL_TIME 的 "时:分:秒"
         */
        @Override
        public void seek(String unit, String target) throws ActionException {
            String[] parts = target == null ? new String[0] : target.split(":");
            if (parts.length != 3) {
                throw new ActionException("不支持的跳转位置：" + target);
            }
            final long position;
            try {
                position = ((Long.parseLong(parts[0].trim()) * 60 + Long.parseLong(parts[1].trim())) * 60 * 1000)
                        + (long) (Double.parseDouble(parts[2].trim()) * 1000);
            } catch (NumberFormatException e) {
                throw new ActionException("不支持的跳转位置：" + target);
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (SelvezoDlna.getDlnaSeekToControlListener() != null) {
                        SelvezoDlna.getDlnaSeekToControlListener().onSeekTo(position);
                    }
                }
            });
        }
    }

    private static class Volume extends AbstractAudioRenderingControl {
        private final AudioManager audioManager;

        Volume(Context context) {
            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        }

        @Override
        public int getVolume() {
            int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            return max == 0 ? 0 : audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) * 100 / max;
        }

        @Override
        public void setVolume(long desiredVolume) {
            int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) (desiredVolume * max / 100), 0);
        }
    }
}
