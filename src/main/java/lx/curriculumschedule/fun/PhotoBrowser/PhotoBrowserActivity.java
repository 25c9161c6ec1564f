/*
 * Full-screen image browser that builds a pager of Fragment_Image pages from whatever source the
 * launching Intent or the static setters provide. onCreate checks the sources in a fixed order:
 * the "bitmap" extra, the "imageUrls" array, the "localbanner" Integer, the "netbanner" bitmap,
 * then the static bytes. The first one present wins, so any later ones are ignored. Only the URL
 * array yields several pages and a starting index; every other source yields a single page.
 */
package lx.curriculumschedule.fun.PhotoBrowser;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;

import com.qmuiteam.qmui.widget.QMUIViewPager;

import java.util.ArrayList;
import java.util.List;

import lx.curriculumschedule.R;
import lx.curriculumschedule.base.CrashHandler;

public class PhotoBrowserActivity extends AppCompatActivity {

    private QMUIViewPager mVp;
    private Context context = this;

    static Bitmap bitmap;

    public static void setBitmap(Bitmap bm) {
        bitmap = bm;
    }

    /**
     * Static, so it outlives any one activity instance. This class never clears it, and it is only
     * consulted when every Intent source is absent.
     */
    static byte[] bytes;

    public static void setBytes(byte[] b) {
        bytes = b;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Installs CrashHandler as the process-wide default for uncaught exceptions on threads
        // that set no handler of their own, not just for this screen.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));

        // Must come before setContentView, because requesting a window feature after content is
        // set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_photo_browser);

        initView();

        Intent intent = getIntent();
        Bitmap myBitmap = intent.getParcelableExtra("bitmap");
        String[] imagUrlList = intent.getStringArrayExtra("imageUrls");
        // Defaults to 0, the first page, when the extra is missing. It is used only with the URL
        // array.
        int curUrlIndex = intent.getIntExtra("curImageUrl", 0);
        // A boxed Integer, so a missing extra is null. The value goes to Glide unchanged.
        Integer image = (Integer) intent.getSerializableExtra("localbanner");
        Bitmap netbanner = intent.getParcelableExtra("netbanner");


        if (myBitmap == null) {
            if (imagUrlList == null) {
                if (image == null) {
                    if (netbanner == null) {
                        // With no source at all, no adapter is set and the pager stays empty.
                        if (bytes == null) {


                        } else {
                            final List<Fragment> fragmentList = new ArrayList<>();
                            fragmentList.add(new Fragment_Image(bytes));

                            // Each adapter just indexes the prebuilt list, and getCount is the
                            // list's size, so every position the pager asks for exists.
                            FragmentStatePagerAdapter adapter = new FragmentStatePagerAdapter(getSupportFragmentManager()) {
                                @Override
                                public Fragment getItem(int position) {
                                    return fragmentList.get(position);
                                }

                                @Override
                                public int getCount() {
                                    return fragmentList.size();
                                }
                            };
                            mVp.setAdapter(adapter);
                        }

                    } else {
                        final List<Fragment> fragmentList = new ArrayList<>();
                        fragmentList.add(new Fragment_Image(netbanner));

                        FragmentStatePagerAdapter adapter = new FragmentStatePagerAdapter(getSupportFragmentManager()) {
                            @Override
                            public Fragment getItem(int position) {
                                return fragmentList.get(position);
                            }

                            @Override
                            public int getCount() {
                                return fragmentList.size();
                            }
                        };
                        mVp.setAdapter(adapter);
                    }
                } else {

                    final List<Fragment> fragmentList = new ArrayList<>();
                    fragmentList.add(new Fragment_Image(image));

                    FragmentStatePagerAdapter adapter2 = new FragmentStatePagerAdapter(getSupportFragmentManager()) {
                        @Override
                        public Fragment getItem(int position) {
                            return fragmentList.get(position);
                        }

                        @Override
                        public int getCount() {
                            return fragmentList.size();
                        }
                    };
                    mVp.setAdapter(adapter2);
                }
            } else {

                final List<Fragment> fragmentList = new ArrayList<>();

                // One page per URL, in array order; an empty array gives an empty pager.
                for (int i = 0; i < imagUrlList.length; i++) {
                    fragmentList.add(new Fragment_Image(imagUrlList[i]));
                }
                FragmentStatePagerAdapter adapter = new FragmentStatePagerAdapter(getSupportFragmentManager()) {
                    @Override
                    public Fragment getItem(int position) {
                        return fragmentList.get(position);
                    }

                    @Override
                    public int getCount() {
                        return fragmentList.size();
                    }
                };
                mVp.setAdapter(adapter);
                // Set after the adapter so the index refers to existing pages. For three URLs and
                // curImageUrl 2, the third image opens first.
                mVp.setCurrentItem(curUrlIndex);
            }
        } else {
            final List<Fragment> fragmentList = new ArrayList<>();
            // A Bitmap is Parcelable, so Fragment_Image stores it with putParcelable.
            fragmentList.add(new Fragment_Image(myBitmap));

            FragmentStatePagerAdapter adapter = new FragmentStatePagerAdapter(getSupportFragmentManager()) {
                @Override
                public Fragment getItem(int position) {
                    return fragmentList.get(position);
                }

                @Override
                public int getCount() {
                    return fragmentList.size();
                }
            };
            mVp.setAdapter(adapter);
        }
    }

    private void initView() {
        mVp = findViewById(R.id.vp);
    }

}
