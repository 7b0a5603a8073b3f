/* Plain stand-in for the video platform's client (not served by any registry): a device tree node. */
package SuperSight.Phone.Common;

public class Node {
}
