/* Stand-in for the app's framework library (not served by any registry): an image carousel with dots. */
package z.com.systemutils;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

public class PicsandcirclePageView extends FrameLayout {
    private final ViewPager pager;
    private final LinearLayout dots;
    private final TextView caption;

    public PicsandcirclePageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        dots = new LinearLayout(context);
        addView(dots, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        caption = new TextView(context);
        addView(caption, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.START));
    }

    public int getCount() {
        return pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
    }

    /** Shows one page an image; a tap on a page reports its index. */
    public void setImages(final String[] images, String alt, final int dotNormal, final int dotSelect,
                          int dotWidth, int dotHeight, final ViewpageLookfunClickinterface click) {
        caption.setText(alt == null ? "" : alt);
        dots.removeAllViews();
        for (int i = 0; i < images.length; i++) {
            ImageView dot = new ImageView(getContext());
            dot.setImageResource(i == 0 ? dotSelect : dotNormal);
            dots.addView(dot, new LinearLayout.LayoutParams(dotWidth, dotHeight));
        }
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                ImageView image = new ImageView(container.getContext());
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                Glide.with(container.getContext()).load(images[position]).into(image);
                image.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        click.returnclick(position);
                    }
                });
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < dots.getChildCount(); i++) {
                    ((ImageView) dots.getChildAt(i)).setImageResource(i == position ? dotSelect : dotNormal);
                }
            }
        });
    }
}
