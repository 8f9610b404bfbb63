/*
 * Forwards GLSurfaceView renderer callbacks on the rendering thread to App: start on surface
 * creation, setViewSize on size changes, and run once per frame.
 */
package unbalance;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

class RendererImpl implements GLSurfaceView.Renderer {
    public void onDrawFrame(GL10 gl) {
        App.run();
    }

    public void onSurfaceChanged(GL10 gl, int width, int height) {
        App.setViewSize(width, height);
    }

    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        App.start();
    }
}
