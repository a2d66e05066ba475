/*
 * Stand-in for the Cocos2d-x engine's GL view (the engine is not rebuilt): there is no GL
 * thread, so a queued event runs at once on the caller's thread.
 */
package org.cocos2dx.lib;

public final class Cocos2dxGLSurfaceView {
    private static final Cocos2dxGLSurfaceView INSTANCE = new Cocos2dxGLSurfaceView();

    public static Cocos2dxGLSurfaceView getInstance() {
        return INSTANCE;
    }

    public void queueEvent(Runnable event) {
        event.run();
    }
}
