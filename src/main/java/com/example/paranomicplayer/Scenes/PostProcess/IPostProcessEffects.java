/*
 * A group of passes; PostProcessRender flattens its getPasses list into individual passes, in list
 * order.
 */
package com.example.paranomicplayer.Scenes.PostProcess;

import java.util.List;

public interface IPostProcessEffects extends IPostProcessing {
    abstract void setRenderToScreen(boolean renderToScreen);

    abstract List<IPass> getPasses();


    abstract IPass addPass(IPass pass);

    abstract void removePass(IPass pass);

    abstract void removeAllPasses();
}
