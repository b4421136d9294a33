/*
 * An EditText that reports the back key to native code as a keyboard hide and shows or hides the
 * soft keyboard through the input method service. The keyboard state is a static flag shared by
 * all instances.
 */
package com.engine.platformsystemaos;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class CCustomEditText extends EditText {

    //----------------------------------------------------------------------------------------------
    public CCustomEditText( Context context ){
        super( context );
    }

    @Override
    public boolean onKeyPreIme( int keyCode, KeyEvent event) {
        // Back hides the keyboard and tells native code "KeyboardHide", once per press: on its key
        // down. Returning false lets the back key carry on as usual.
        if( keyCode == KeyEvent.KEYCODE_BACK && KeyEvent.ACTION_DOWN == event.getAction() ) {
            CCustomEditText.this.ShowKeyboard(false);

            MainActivity.GetThis().m_NativeBridge.SendMsg( 0, 0, "KeyboardHide" );

        } else if( keyCode == KeyEvent.KEYCODE_MENU ) {
            // The menu key is consumed here, so it never reaches the input method.
            return true;
        }

        return false;
    }

    public void ShowKeyboard( boolean bShow ) {
        // A call that asks for the current state does nothing; because the flag is static, a call
        // on any instance updates it for all of them.
        if( bShow != CCustomEditText.ms_bShowKeyboard ) {

            if( true == bShow ) ((InputMethodManager)MainActivity.GetThis().getSystemService( Context.INPUT_METHOD_SERVICE )).showSoftInput( CCustomEditText.this, 0);
            else ((InputMethodManager)MainActivity.GetThis().getSystemService( Context.INPUT_METHOD_SERVICE )).hideSoftInputFromWindow( CCustomEditText.this.getWindowToken(), 0 );

            CCustomEditText.ms_bShowKeyboard = bShow;
        }
    }

    public void InitKeyboardStatus() {}

    public static boolean ms_bShowKeyboard = false;
    //----------------------------------------------------------------------------------------------
}
