// Stand-in for the UMP consent SDK (not served by any registry): a form error with its message.
package y1;

public class e_2 {
    private final String m_Message;

    public e_2(String message) {
        m_Message = message;
    }

    public String a() {
        return m_Message;
    }
}
