/* Plain stand-in for the video platform's client (not served by any registry): a child-list answer. */
package SuperSight.Phone.Common;

import java.util.ArrayList;
import java.util.List;

public class GetChildsRespMsg {
    private final ArrayList<Node> nodes = new ArrayList<>();

    public List<Node> getNodes() {
        return nodes;
    }
}
