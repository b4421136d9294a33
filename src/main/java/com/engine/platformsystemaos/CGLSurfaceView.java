/*
 * A GL view that owns the renderer and turns Android touch events into native bridge calls
 * carrying the pointer id and position.
 */
package com.engine.platformsystemaos;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

class CGLSurfaceView extends GLSurfaceView {

    //----------------------------------------------------------------------------------------------
    public CGLSurfaceView( Context context, CNativeBridge nativeBridge ) {
        super( context );

        m_Context = context;

        m_NativeBridge = nativeBridge;

        m_Renderer = new CGLRenderer( context, nativeBridge );

        // Asks for a 16-bit RGB 565 colour buffer with no alpha, a 16-bit depth buffer and no
        // stencil; GLSurfaceView requires this to be set before setRenderer.
        setEGLConfigChooser( 5, 6, 5, 0, 16, 0 );

        setRenderer( m_Renderer );
    }

    @Override
    public boolean onTouchEvent( MotionEvent event ) {
        int action = event.getAction();
        // The pointer index comes from the action bits; for plain DOWN, UP and CANCEL it is 0, and
        // native code tells fingers apart by the id, not the index.
        int index = ( action & MotionEvent.ACTION_POINTER_INDEX_MASK ) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        int finger = event.getPointerId( index );
        float x = event.getX( index );
        float y = event.getY( index );

        switch( action & MotionEvent.ACTION_MASK ) {

            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN: {
                m_NativeBridge.OnTouchDown( finger, x, y );
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                // A move event doesn't name a single pointer, so every active pointer is reported
                // with its current position.
                int count = event.getPointerCount();

                for( int i = 0; i < count; ++i ) {
                    int id = event.getPointerId( i );

                    m_NativeBridge.OnTouchMove( id, event.getX( i ), event.getY( i ) );
                }

                break;
            }

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP: {
                m_NativeBridge.OnTouchUp( finger, x, y );
                break;
            }

            case MotionEvent.ACTION_CANCEL: {
                m_NativeBridge.OnTouchCancel( finger, x, y );
                break;
            }
        }

        // Returning true for every action keeps this view receiving the rest of each gesture.
        return true;
    }

    private Context                 m_Context 		= null;
    private CNativeBridge 			m_NativeBridge	= null;
    private CGLRenderer             m_Renderer		= null;
    //----------------------------------------------------------------------------------------------
}
