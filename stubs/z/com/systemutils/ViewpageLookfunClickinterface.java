/* Stand-in for the app's framework library (not served by any registry): a carousel tap. */
package z.com.systemutils;

public interface ViewpageLookfunClickinterface {
    void returnclick(int index);
}
