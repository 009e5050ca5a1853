package com.example.paranomicplayer.Scenes.PostProcess;

import java.util.ArrayList;
import java.util.List;

/**
 * An effect made of several passes run in order; only its last pass may draw to the screen.
 */
public abstract class APostProcessEffects implements IPostProcessEffects {
    protected final List<IPass> passes = new ArrayList<IPass>();
    protected boolean renderToScreen;
    protected boolean mEnabled = true;

    @Override
    public void setRenderToScreen(boolean renderToScreen) {
        this.renderToScreen = renderToScreen;
        for (int i = 0; i < passes.size(); i++) {
            passes.get(i).setRenderToScreen(renderToScreen && i == passes.size() - 1);
        }
    }

    @Override
    public List<IPass> getPasses() {
        return passes;
    }

    @Override
    public IPass addPass(IPass pass) {
        passes.add(pass);
        setRenderToScreen(renderToScreen);
        return pass;
    }

    @Override
    public void removePass(IPass pass) {
        passes.remove(pass);
        setRenderToScreen(renderToScreen);
    }

    @Override
    public void removeAllPasses() {
        passes.clear();
    }

    @Override
    public PostProcessingType getType() {
        return PostProcessingType.MULTIPASS;
    }

    @Override
    public boolean isEnabled() {
        return mEnabled;
    }
}
