/*
 * Shows six Journalism list fragments in a ViewPager, with a tab row and a toolbar. onCreate
 * applies the theme through IApplication before setContentView. initView then finds the views,
 * builds the pager and labels the tabs. Only after that is the toolbar passed to
 * IApplication.initToolBar and given its title. Each fragment gets a type code string, and the tab
 * at the same index gets that section's label. Every page stays loaded once created.
 */
package lx.curriculumschedule.fun.news;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import lx.curriculumschedule.IApplication;
import lx.curriculumschedule.R;

public class NewsActivity extends AppCompatActivity {

    private ViewPager mVp;
    private TabLayout mTab;
    private Toolbar mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme must be set before setContentView inflates the layout for it to apply to these
        // views.
        IApplication.setThme(this);
        setContentView(R.layout.activity_news);
        

        initView();
        // mToolbar is assigned in initView, so initView has to run first.
        IApplication.initToolBar(this, mToolbar);
        mToolbar.setTitle("广职资讯");

    }

    private void initView() {
        mToolbar = findViewById(R.id.toolbar);
        mTab = findViewById(R.id.tab);
        mVp = findViewById(R.id.vp);
        // Built once. getItem returns these same instances rather than creating new ones.
        final List<Fragment> fragments = new ArrayList<>();
        fragments.add(new Fragment_Journalism("44"));
        fragments.add(new Fragment_Journalism("46"));
        fragments.add(new Fragment_Journalism("48"));
        fragments.add(new Fragment_Journalism("47"));
        fragments.add(new Fragment_Journalism("50"));
        fragments.add(new Fragment_Journalism("51"));

        mVp.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {

                return fragments.get(position);
            }
            @Override
            public int getCount() {
                return fragments.size();
            }
        });
        // Creates one tab per adapter page, which gives six tabs. The getTabAt calls below rely on
        // this.
        mTab.setupWithViewPager(mVp);
        // requireNonNull throws NullPointerException if an index has no tab.
        Objects.requireNonNull(mTab.getTabAt(0)).setText("广职要闻");
        Objects.requireNonNull(mTab.getTabAt(1)).setText("通知公告");
        Objects.requireNonNull(mTab.getTabAt(2)).setText("院系动态");
        Objects.requireNonNull(mTab.getTabAt(3)).setText("媒体看广职");
        Objects.requireNonNull(mTab.getTabAt(4)).setText("招标公告");
        Objects.requireNonNull(mTab.getTabAt(5)).setText("人才招聘");
        // With six pages, a limit of 6 keeps every fragment alive, so switching tabs does not
        // refetch.
        mVp.setOffscreenPageLimit(6);

    }
}
