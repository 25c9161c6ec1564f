/*
 * Home page fragment that shows one poem line with its source, plus four entries that open other
 * activities. onCreateView wires each entry to this fragment's onClick and asks HomePresenter for
 * the poem, writing the text views from the callback. The callback touches views directly, so it
 * has to arrive on the main thread.
 */
package lx.curriculumschedule.fun.Daohang;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import lx.curriculumschedule.R;
import lx.curriculumschedule.base.BaseFragment;
import lx.curriculumschedule.fun.Confession.ConfessionActivity;
import lx.curriculumschedule.fun.HouQing.HouQingActivity;
import lx.curriculumschedule.fun.Score.ScoreActivity;
import lx.curriculumschedule.fun.home.GuShiBean;
import lx.curriculumschedule.fun.home.GushiCallBack;
import lx.curriculumschedule.fun.home.HomePresenter;
import lx.curriculumschedule.fun.news.NewsActivity;

/**
 * 首页: a poem, and the entries to the other screens
 */
public class Fragment_Shouye extends BaseFragment implements View.OnClickListener {
    private TextView tvGushi;
    private TextView tvGushiTitle;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_shouye, container, false);
        // Kept because onClick builds its Intents from it.
        activity = getActivity();
        tvGushi = view.findViewById(R.id.tvGushi);
        tvGushiTitle = view.findViewById(R.id.tvGushiTitle);
        view.findViewById(R.id.tvNews).setOnClickListener(this);
        view.findViewById(R.id.tvScore).setOnClickListener(this);
        view.findViewById(R.id.tvConfession).setOnClickListener(this);
        view.findViewById(R.id.tvHouqing).setOnClickListener(this);
        // The request starts on every onCreateView, so each rebuild of the view fetches the poem
        // again.
        new HomePresenter().getData(new GushiCallBack() {
            @Override
            public void success(GuShiBean bean) {
                tvGushi.setText(bean.getData().getContent());
                // origin must be non-null here; with author A and title T, the second line reads
                // ——A《T》.
                GuShiBean.OriginBean origin = bean.getData().getOrigin();
                tvGushiTitle.setText("——" + origin.getAuthor() + "《" + origin.getTitle() + "》");
            }

            @Override
            public void failed(String msg) {
                // Only a fixed notice is shown; msg is not displayed.
                tvGushi.setText("古诗加载失败了");
            }
        });
        return view;
    }

    @Override
    public void onClick(View v) {
        // Each of the four entry ids opens its activity; any other view id matches no case and
        // does nothing.
        switch (v.getId()) {
            case R.id.tvNews:
                startActivity(new Intent(activity, NewsActivity.class));
                break;
            case R.id.tvScore:
                startActivity(new Intent(activity, ScoreActivity.class));
                break;
            case R.id.tvConfession:
                startActivity(new Intent(activity, ConfessionActivity.class));
                break;
            case R.id.tvHouqing:
                startActivity(new Intent(activity, HouQingActivity.class));
                break;
        }
    }
}
