/* Plain stand-in for the map renderer that MapActivity draws on (not rebuilt here): markers and a
 * track drawn at their coordinates around a centre, and a tap on a marker reported by its index. */
package stub.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class MarkerMapView extends View {
    public interface OnMarkerTapListener {
        void onMarkerTap(int index);
    }

    /** Pixels a degree of longitude or latitude. */
    private static final float SCALE = 400f;
    private static final float TAP_RADIUS = 30f;
    private double centerLng, centerLat;
    private final List<double[]> markers = new ArrayList<>();
    private final List<double[]> track = new ArrayList<>();
    private OnMarkerTapListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MarkerMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCenter(double lng, double lat) {
        centerLng = lng;
        centerLat = lat;
        invalidate();
    }

    /** Each point is {longitude, latitude}. */
    public void setMarkers(List<double[]> points, OnMarkerTapListener listener) {
        markers.clear();
        markers.addAll(points);
        track.clear();
        this.listener = listener;
        invalidate();
    }

    public int getMarkerCount() {
        return markers.size();
    }

    public void setTrack(List<double[]> points) {
        track.clear();
        track.addAll(points);
        invalidate();
    }

    public List<double[]> getTrack() {
        return track;
    }

    /** The screen position of a point {longitude, latitude}. */
    public float[] pointOf(double[] point) {
        return new float[]{getWidth() / 2f + (float) ((point[0] - centerLng) * SCALE),
                getHeight() / 2f - (float) ((point[1] - centerLat) * SCALE)};
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.rgb(0xe8, 0xf0, 0xe0));
        paint.setColor(Color.BLUE);
        paint.setStrokeWidth(4);
        for (int i = 1; i < track.size(); i++) {
            float[] a = pointOf(track.get(i - 1));
            float[] b = pointOf(track.get(i));
            canvas.drawLine(a[0], a[1], b[0], b[1], paint);
        }
        paint.setColor(Color.RED);
        for (double[] marker : markers) {
            float[] p = pointOf(marker);
            canvas.drawCircle(p[0], p[1], 12, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && listener != null) {
            for (int i = 0; i < markers.size(); i++) {
                float[] p = pointOf(markers.get(i));
                if (Math.hypot(p[0] - event.getX(), p[1] - event.getY()) <= TAP_RADIUS) {
                    listener.onMarkerTap(i);
                    return true;
                }
            }
        }
        return true;
    }
}
