/*
 * Hosts the app's four main pages in a swipeable pager and keeps the pager in step with a bottom
 * navigation bar. initView builds the page list in a fixed order, and both listeners rely on that
 * index order. A tab press moves the pager to the matching index. A page change selects the
 * matching tab and sets the toolbar title through HomeActivity's static getter. While scrolling, a
 * toolbar menu item from HomeActivity is shown only when page 1 is the leftmost visible page.
 */
package lx.curriculumschedule.fun.Daohang;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.qmuiteam.qmui.widget.QMUIViewPager;

import java.util.ArrayList;
import java.util.List;

import lx.curriculumschedule.R;
import lx.curriculumschedule.base.BaseFragment;
import lx.curriculumschedule.fun.Book.Fragment_Search;
import lx.curriculumschedule.fun.Course.Fragment_Course;
import lx.curriculumschedule.fun.home.HomeActivity;

/**
 * 导航界面
 */

public class Fragment_Daohang extends BaseFragment {

    /**
     * Root view inflated in onCreateView, kept so initView can look up the child widgets.
     */
    private View view;
    private BottomNavigationView mBnv;
    /**
     * Pager from the QMUI library that holds the four child fragments.
     */
    private QMUIViewPager mVp;

    /**
     * Empty body, so this fragment puts nothing into outState.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {

    }


    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to
        // container itself.
        view = inflater.inflate(R.layout.fragment_daohang, container,false);

        activity=getActivity();
        initView(view);

        return view;
    }

    /**
     * 初始化控件 即最重要的初始化
     * @param view v
     */
    private void initView(View view) {
        //初始化控件
        mVp = view.findViewById(R.id.vp);
        mBnv = view.findViewById(R.id.bnv);
        //初始化页面
            List<Fragment> fragments = new ArrayList<>();
            // The position of each fragment in this list is the index used by onPageSelected and
            // by the tab listener, so reordering the list means updating both switches.
            fragments.add(new Fragment_Shouye());
            fragments.add(new Fragment_Course());
            fragments.add(new Fragment_Search());
            fragments.add(new Fragment_My());
        //设置缓存
        mVp.setOffscreenPageLimit(4);
        //设置适配器
        mVp.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
            // With an offscreen limit of 4 and only four pages, every page stays alive, and
            // getItem hands back the instance built above instead of creating a new one.
            @Override
            public Fragment getItem(int i) {
                return fragments.get(i);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
        //设置滑动监听  适用于viewpager 监听器 回调监听器
        mVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                // i is the index of the leftmost visible page. During a swipe from page 1 to page
                // 2 the item stays visible until page 2 settles, and during a swipe from 0 to 1 it
                // appears only once page 1 arrives.
                if(i==1) {
                    if (HomeActivity.getMenuItem_xq() != null) {
                        HomeActivity.getMenuItem_xq().setVisible(true);
                        HomeActivity.getMenuItem_xq().setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem menuItem) {
                                // Returning false leaves the click unconsumed, so normal menu
                                // handling still receives it.
                                return false;
                            }
                        });
                    }
                }else {
                    if (HomeActivity.getMenuItem_xq() != null) {
                        HomeActivity.getMenuItem_xq().setVisible(false);
                    }
                }
            }

            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        // Selecting the tab fires the listener below, which asks the pager for the
                        // page it already shows, so the two listeners do not bounce back and
                        // forth.
                        mBnv.setSelectedItemId(R.id.tab_one);
                        HomeActivity.getToolBar().setTitle("首页");
                        break;
                    case 1:
                        mBnv.setSelectedItemId(R.id.tab_two);
                        HomeActivity.getToolBar().setTitle("广职课程表");
                        break;
                    case 2:
                        mBnv.setSelectedItemId(R.id.tab_three);
                        HomeActivity.getToolBar().setTitle("图书馆");
                        break;
                    case 3:
                        mBnv.setSelectedItemId(R.id.tab_4);
                        HomeActivity.getToolBar().setTitle("我的");
                        break;

                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        //设置nva选项卡 监听器
        mBnv.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
                switch (menuItem.getItemId()) {
                    case R.id.tab_one:
                        mVp.setCurrentItem(0);
                        break;

                    case R.id.tab_two:
                        mVp.setCurrentItem(1);
                        break;

                    case R.id.tab_three:
                        mVp.setCurrentItem(2);
                        break;

                    case R.id.tab_4:
                        mVp.setCurrentItem(3);
                        break;

                }
                // Returning true lets the bar show the tapped item as selected.
                return true;
            }
        });
        //加载首页
        mVp.setCurrentItem(0);
    }




}
