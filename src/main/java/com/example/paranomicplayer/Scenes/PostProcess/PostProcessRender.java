/*
 * Runs a chain of post-processing passes by ping-ponging between two render targets of equal size.
 * Adding or removing passes only marks the list dirty. The next show rebuilds the flat pass list,
 * then renders each enabled effect pass from the read target into the write target and swaps the
 * two when the pass asks, so each pass reads what the previous one wrote. The left and right
 * screen quads share the targets and pass list.
 */
package com.example.paranomicplayer.Scenes.PostProcess;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PostProcessRender {
    /**
     * Registered processes in insertion order; mPasses is their flattened form, rebuilt only when
     * mProcessesDirty is set.
     */
    protected List<IPostProcessing> mProcesses;
    protected List<IPass> mPasses;
    protected RenderTarget mReadTarget;
    protected RenderTarget mWriteTarget;
    protected boolean mProcessesDirty = false;
    protected ScreenQuard screen;
    protected ScreenQuard screenLeft;
    protected ScreenQuard screenRight;
    protected int mWidth;
    protected int mHeight;
    protected int mNumPasses;


    public PostProcessRender(int width, int height) {
        mWidth = width;
        mHeight = height;

        screenLeft = new ScreenQuard(true);
        screenRight = new ScreenQuard(false);

        mReadTarget = new RenderTarget("rt1" + this.hashCode(), width, height, RenderTarget.FilterType.LINEAR);
        mWriteTarget = new RenderTarget("rt2" + this.hashCode(), width, height, RenderTarget.FilterType.LINEAR);
        mProcesses = Collections.synchronizedList(new CopyOnWriteArrayList<IPostProcessing>());
        mPasses = Collections.synchronizedList(new CopyOnWriteArrayList<IPass>());
    }

    public void swapBuffers() {
        RenderTarget tmp = mReadTarget;
        mReadTarget = mWriteTarget;
        mWriteTarget = tmp;
    }

    public void addPass(IPass pass) {
        mProcesses.add(pass);
        mProcessesDirty = true;
    }

    /**
     * Copies the group's current passes in as separate entries; passes added to the group
     * afterwards are not included unless it is added again.
     */
    public void addEffect(IPostProcessEffects multiPass) {
        mProcesses.addAll(multiPass.getPasses());
        mProcessesDirty = true;
    }

    public void removePass(IPass pass) {
        mProcesses.remove(pass);
        mProcessesDirty = true;
    }

    public void removeEffect(IPostProcessEffects multiPass) {
        mProcesses.removeAll(multiPass.getPasses());
        mProcessesDirty = true;
    }

    /**
     * reSize must come before reload, since reload allocates storage from the stored width and
     * height.
     */
    public void setSize(int width, int height) {
        mReadTarget.reSize(width, height);
        mReadTarget.reload();
        mWriteTarget.reSize(width, height);
        mWriteTarget.reload();
    }

    /**
     * Only the read target is replaced, so the next effect pass samples rt.
     */
    public void setTarget(RenderTarget rt) {
        mReadTarget = rt;
    }


    public void show(boolean isLeft) {
        if (isLeft) screen = screenLeft;
        else screen = screenRight;
        if (mProcessesDirty) {
            updatePassesList();
            mProcessesDirty = false;
        }
        for (int i = 0; i < mNumPasses; i++) {
            IPass pass = mPasses.get(i);
            if (pass.isEnabled()) {
                IPass.PassType type = pass.getPassType();
                if (type == IPass.PassType.EFFECT) {
                    pass.render(screen, mWriteTarget, mReadTarget);
                }
                // Example with effect passes A then B on targets R and W: A reads R and writes W,
                // the swap makes W the read target, so B reads A's output and writes R.
                if (pass.needsSwap() && i < mNumPasses) {

                    swapBuffers();
                }
            }
        }

    }


    private void updatePassesList() {
        mPasses.clear();
        IPostProcessing process;
        for (int i = 0; i < mProcesses.size(); ++i) {
            process = mProcesses.get(i);

            if (process.getType() == IPostProcessing.PostProcessingType.PASS) {
                mPasses.add((IPass) process);
            } else if (process.getType() == IPostProcessing.PostProcessingType.MULTIPASS) {
                IPostProcessEffects multiPass = (IPostProcessEffects) process;
                mPasses.addAll(multiPass.getPasses());
            }
        }
        mNumPasses = mPasses.size();

    }
}
