/* Plain stand-in for the video platform's client (not served by any registry): a login answer. */
package SuperSight.Phone.Common;

public class LoginRespMsg {
    private final boolean success;

    public LoginRespMsg(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
