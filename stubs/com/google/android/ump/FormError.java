// Stand-in for the UMP consent SDK (not served by any registry): a form error with its message.
package com.google.android.ump;

public class FormError {
    private final String m_Message;

    public FormError(String message) {
        m_Message = message;
    }

    public String getMessage() {
        return m_Message;
    }
}
