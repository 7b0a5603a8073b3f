/* Stand-in for the app's framework library (not served by any registry): an upload's answer. */
package z.com.systemutils.Thread;

public interface UploadImageListener {
    void uploadImageSuccess(String result);
}
