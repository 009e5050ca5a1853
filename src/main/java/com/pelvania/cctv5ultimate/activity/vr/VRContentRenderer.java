/*
 * Drives panoramic video playback on top of the native VR renderer: the constructor registers this
 * object as its own UI and frame callback, so the base renderer calls back into it. When asked for
 * video UIs, it wraps the stored URL in a PlayerSpec under the key "URL" and adds a VRPlayer built
 * with the stored video mode. Resume and pause go to the base renderer first and then to each
 * registered player renderer.
 */
package com.pelvania.cctv5ultimate.activity.vr;

import android.content.Context;
import android.util.Log;

import com.example.paranomicplayer.IVRApi;
import com.example.paranomicplayer.Materials.OfflineTextureMaterial;
import com.example.paranomicplayer.Player.IPlayerRenderer;
import com.example.paranomicplayer.Player.PlayerSpec;
import com.example.paranomicplayer.VRNativeRenderer;
import com.example.paranomicplayer.VRRenderer;

import java.util.HashMap;
import java.util.Map;

public class VRContentRenderer extends VRNativeRenderer
        implements VRNativeRenderer.UICallback, VRRenderer.FrameCallback{
    protected int ui1;
    protected  int ui2;
    protected  int ui3;
    protected  int ui4;
    protected  int ui5;
    private Context mContext;
    private String playUrl;
    private IVRApi.VideoMode mode;

    public VRContentRenderer(Context context, String url, IVRApi.VideoMode mode) {
        super(context);
        this.mContext = context;
        this.setUICallback(this);
        this.setFrameCallback(this);

        playUrl = url;
        this.mode = mode;
    }

    @Override
    public void onLoadResources() {
    }

    @Override
    public void onCreateSpriteUIs(OfflineTextureMaterial program) {

    }

    @Override
    public void onCreateVideoUIs() {

        // The "URL" key is the one VRPlayer reads back when it sets its data source.
        Map<String, Object> val = new HashMap<String, Object>();
        val.put("URL", playUrl);
        PlayerSpec spec = new PlayerSpec(val);
        VRPlayer mPlayer = new VRPlayer(mContext, spec, mode);
        addPlayerRenderer(mPlayer);
    }

    public void onResume() {
        super.onResume();
        for( IPlayerRenderer player : mPlayerRenders ){
            player.resumeRenderPlayer();
        }
    }

    public void onPause() {
        super.onPause();
        for( IPlayerRenderer player : mPlayerRenders ){
            player.pauseRenderPlayer();
        }
    }

    @Override
    public void OnRender() {

        Log.i("VRUIRenderer", "VRNativeRenderer begins to render");
    }
}
