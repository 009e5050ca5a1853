package org.fourthline.cling.android;

import org.fourthline.cling.model.action.ActionException;
import org.fourthline.cling.model.meta.DeviceDetails;
import org.fourthline.cling.model.meta.DeviceIdentity;
import org.fourthline.cling.model.meta.RemoteDevice;
import org.fourthline.cling.model.types.UDN;
import org.fourthline.cling.support.avtransport.AbstractAVTransportService;
import org.fourthline.cling.support.connectionmanager.ConnectionManagerService;
import org.fourthline.cling.support.model.ProtocolInfos;
import org.fourthline.cling.support.renderingcontrol.AbstractAudioRenderingControl;

/*
 * Part of the Cling stand-in: the one TV on the stand-in network, a plain media renderer (not a
 * CCTV one) that plays http video, audio and images. It keeps the URI and metadata it was given,
 * its transport state (NO_MEDIA_PRESENT, STOPPED, PLAYING, PAUSED_PLAYBACK) and its volume.
 */
public class StandInTv extends RemoteDevice {

    private static class State {
        String uri;
        String metaData;
        String transportState = "NO_MEDIA_PRESENT";
        int volume = 50;
    }

    private final transient State state;

    public StandInTv() {
        this(new State());
    }

    private StandInTv(State state) {
        super(new DeviceIdentity(new UDN("5b7c1f0e-2d4a-4c1e-9a57-7e1d3c2b9f10")), new DeviceDetails("客厅的电视"),
                new AVTransport(state), new RenderingControl(state),
                new ConnectionManagerService(new ProtocolInfos(""),
                        new ProtocolInfos("http-get:*:video/*:*,http-get:*:audio/*:*,http-get:*:image/*:*")));
        this.state = state;
    }

    public String getUri() {
        return state.uri;
    }

    public String getMetaData() {
        return state.metaData;
    }

    public String getTransportState() {
        return state.transportState;
    }

    public int getVolume() {
        return state.volume;
    }

    private static class AVTransport extends AbstractAVTransportService {
        private final State state;

        AVTransport(State state) {
            this.state = state;
        }

        @Override
        public void setAVTransportURI(String currentURI, String currentURIMetaData) throws ActionException {
            if (currentURI == null || !currentURI.startsWith("http")) {
                throw new ActionException("Illegal MIME-type or URI: " + currentURI);
            }
            state.uri = currentURI;
            state.metaData = currentURIMetaData;
            state.transportState = "STOPPED";
        }

        @Override
        public void play(String speed) throws ActionException {
            requireMedia();
            state.transportState = "PLAYING";
        }

        @Override
        public void pause() throws ActionException {
            requireMedia();
            if (!"PLAYING".equals(state.transportState)) {
                throw new ActionException("Transition not available");
            }
            state.transportState = "PAUSED_PLAYBACK";
        }

        @Override
        public void stop() throws ActionException {
            requireMedia();
            state.transportState = "STOPPED";
        }

        @Override
        public void seek(String unit, String target) throws ActionException {
            requireMedia();
        }

        private void requireMedia() throws ActionException {
            if (state.uri == null) {
                throw new ActionException("No media present");
            }
        }
    }

    private static class RenderingControl extends AbstractAudioRenderingControl {
        private final State state;

        RenderingControl(State state) {
            this.state = state;
        }

        @Override
        public int getVolume() {
            return state.volume;
        }

        @Override
        public void setVolume(long desiredVolume) {
            state.volume = (int) desiredVolume;
        }
    }
}
