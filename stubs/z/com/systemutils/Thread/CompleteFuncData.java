/* Stand-in for the app's framework library (not served by any registry): a request's answer. */
package z.com.systemutils.Thread;

public interface CompleteFuncData {
    void success(String result);
}
