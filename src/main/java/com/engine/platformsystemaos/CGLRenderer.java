/*
 * Forwards the GL thread's render callbacks to the native bridge: surface creation and size
 * changes pass straight through, and each frame either runs the native update or, while the
 * activity is paused, only clears the screen.
 */
package com.engine.platformsystemaos;

import android.content.Context;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class CGLRenderer implements GLSurfaceView.Renderer {

    //----------------------------------------------------------------------------------------------
    public CGLRenderer( Context context, CNativeBridge nativeBridge ){
        m_Context = context;

        m_NativeBridge = nativeBridge;
    }

    @Override
    public void onDrawFrame( GL10 gl ) {
        if( !MainActivity.GetThis().GetPause() ) {
            m_NativeBridge.OnUpdate();

        }
        else {
            // While paused, the colour and depth buffers are cleared to transparent black instead
            // of drawing.
            gl.glClearColor( 0.0f, 0.0f, 0.0f, 0.0f );
            gl.glClear( GL10.GL_DEPTH_BUFFER_BIT | GL10.GL_COLOR_BUFFER_BIT );
        }

        // Sleep briefly on every other frame
        try {
            // m_nSleepIndex toggles between 0 and 1, so frames 0, 2, 4 and so on sleep for 1 ms
            // and the frames between them don't sleep.
            if( 0 == m_nSleepIndex ) {
                Thread.sleep( 1 );
                m_nSleepIndex = 1;
            } else {
                m_nSleepIndex = 0;
            }

        } catch( InterruptedException e ) {
            e.printStackTrace();
        } catch( Exception e ) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSurfaceChanged(GL10 glUnused, int width, int height) {
        m_NativeBridge.OnResizeWindow( width, height );
    }

    @Override
    public void onSurfaceCreated( GL10 glUnused, EGLConfig config ) {
        if( !m_bInit ) {
            m_bInit = true;
        }

        m_NativeBridge.OnSurfaceCreated();
    }

    private boolean         m_bInit = false;
    private Context         m_Context = null;
    private CNativeBridge 	m_NativeBridge;

    private int				m_nSleepIndex = 0;

    //----------------------------------------------------------------------------------------------
}
