/*
 * Shows a paged list of Journalism titles for one type code, fetched through GDPApi on new threads
 * and handed back to the UI thread. initData loads page 1 into news, then attaches IAdapter and at
 * once asks it for page 2. IAdapter appends later pages when scrolling stops at the last item, and
 * replaces the list with page 1 on a pull to refresh. The worker threads and the adapter share the
 * news field and the page counter. SHUAXIN makes title taps do nothing while a refreshed list
 * waits to be swapped in. Tapping a title opens WebActivity with that item.
 */
package lx.curriculumschedule.fun.news;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qmuiteam.qmui.widget.pullRefreshLayout.QMUIPullRefreshLayout;

import java.io.IOException;
import java.util.List;

import jp.wasabeef.recyclerview.animators.SlideInLeftAnimator;

import lx.curriculumschedule.R;
import lx.curriculumschedule.base.BaseFragment;
import lx.curriculumschedule.bean.Journalism;
import lx.curriculumschedule.dao.GDPApi;
import lx.curriculumschedule.ui.WebActivity;
import lx.curriculumschedule.utils.LogUtils;

public class Fragment_Journalism extends BaseFragment implements View.OnClickListener {
    private RecyclerView rec;
    /**
     * Null until initData's fetch returns. The adapter is attached only after that, so
     * getItemCount does not run while it is null.
     */
    private List<Journalism> news;
    private QMUIPullRefreshLayout qref;
    private IAdapter iAdapter = new IAdapter();
    /**
     * True from the moment a refresh result is accepted until the UI thread has swapped it in and
     * redrawn.
     */
    private boolean SHUAXIN = false;

    public Fragment_Journalism() {
    }

    /**
     * A fragment recreated by the framework goes through the empty constructor; it reads type back
     * from the arguments.
     */
    @SuppressLint("ValidFragment")
    public Fragment_Journalism(String type) {
        this.type = type;
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        setArguments(bundle);
    }

    private String type;

    @SuppressLint("RestrictedApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment__journalism, container, false);
        activity = getActivity();
        // Without arguments, type keeps what the constructor set, which is null when the empty
        // constructor was used.
        if (getArguments() != null) {
            type = getArguments().getString("type");
        }
        // gdpApi must exist before initData, whose thread uses it.
        gdpApi = new GDPApi(activity);
        initView(view);
        initData();
        qref.setOnPullListener(new QMUIPullRefreshLayout.OnPullListener() {
            @Override
            public void onMoveTarget(int offset) {

            }

            @Override
            public void onMoveRefreshView(int offset) {

            }

            @Override
            public void onRefresh() {

                // Pulling reloads the list from page 1, then closes the refresh indicator.
                iAdapter.onRefresh();
                qref.finishRefresh();

            }
        });

        rec.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private boolean isSlidingUpward = false;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                this.isSlidingUpward = dy > 0;
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // The cast holds because initData installs a LinearLayoutManager.
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 列表滚动停止且最后一个item完全可见时加载下一页
                    if (manager.findLastCompletelyVisibleItemPosition() == manager.getItemCount() - 1) {
                        iAdapter.onLoadMore();
                    }
                }
            }
        });
        return view;
    }


    /**
     * If the fetch throws IOException, no layout manager or adapter is attached and news stays
     * null. In that case later pulls to refresh do nothing, because onRefresh checks for null.
     */
    private void initData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    news = gdpApi.getJournalism(type, "1");
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            rec.setLayoutManager(new LinearLayoutManager(activity));
                            rec.setAdapter(iAdapter);
                            // This requests page 2 right after page 1 is shown, without waiting
                            // for the user to scroll.
                            iAdapter.onLoadMore();

                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Runs before initData because initData's UI-thread callback uses rec.
     */
    private void initView(View view) {
        rec = view.findViewById(R.id.rec);
        rec.setItemAnimator(new SlideInLeftAnimator());
        qref = view.findViewById(R.id.qref);
    }

    /**
     * The superclass is not called here, so nothing is stored. When the fragment is recreated,
     * onCreateView fetches page 1 again.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // 不保存状态
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();

    }


    /**
     * Reads the fragment's news field directly rather than holding its own copy. A refresh
     * therefore takes effect by reassigning that field and notifying.
     */
    class IAdapter extends RecyclerView.Adapter<IAdapter.ViewHolder> {
        /**
         * Next page number to request; initData has loaded page 1. It only advances when a fetch
         * returns more than one item.
         */
        private int page=2;
        /**
         * Set while a page is being fetched, so that reaching the end again fetches it only once.
         */
        private volatile boolean loading = false;
        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            // 填充item布局，就是说把一个item的布局（xml）实例化出来
            View view = LayoutInflater.from(activity).inflate(R.layout.item_journalism, viewGroup, false);
            // 把view传入 item的holder
            // 在holder的构造方法里实现findViewById，为了提高效率
            return new ViewHolder(view);
        }

        // 为每一项 item 填充数据
        @Override
        public void onBindViewHolder(@NonNull final ViewHolder viewHolder, final int i) {
            // With an empty list nothing is bound and no click listener is set.
            if (news.size() > 0) {
                String title = news.get(i).getTitle();
                // Numbering is 1-based: position 0 with title "A" shows "1.A".
                viewHolder.tvTitle.setText((i + 1) + "." + title);
                // The listener captures i from this bind. Each append or swap calls
                // notifyDataSetChanged, which rebinds the rows, so i matches the list that is
                // current.
                viewHolder.tvTitle.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // onClick already runs on the UI thread, so runOnUiThread runs this at
                        // once.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if(SHUAXIN) {

                                }else {
                                    Intent intent = new Intent(activity, WebActivity.class);
                                    // The item is passed under the key "new".
                                    intent.putExtra("new", news.get(i));
                                    // The new activity scales up from the title view, starting at
                                    // offset 0,0 with zero size.
                                    ActivityOptionsCompat optionsCompat = ActivityOptionsCompat.makeScaleUpAnimation(viewHolder.tvTitle, 0, 0, 0, 0);
                                    startActivity(intent, optionsCompat.toBundle());
                                }
                            }
                        });

                    }
                });
            }
        }

        // 总共有多少项
        @Override
        public int getItemCount() {
            return news.size();
        }

        // 这个ViewHolder是实现回收复用的关键
        class ViewHolder extends RecyclerView.ViewHolder {
            public TextView tvTitle;
            public View rootView;

            // 实例化view
            public ViewHolder(View itemView) {
                super(itemView);
                // 对新实例化的一项item的根布局进行view抽离，并存储在rootView中
                this.rootView = itemView;
                // 对itemView中的对应控件进行抽离
                tvTitle = itemView.findViewById(R.id.tvTitle);
            }
        }

        /**
         * Fetches the current page on a new thread, unless one is being fetched, and appends it. A
         * result with one item or none adds nothing and leaves page unchanged. The list grows and
         * is redrawn on the UI thread.
         */
        public void onLoadMore(){
            // Returns at once while a fetch is in flight. The flag is cleared in the finally block
            // below.
            if (loading) {
                return;
            }
            loading = true;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        final List<Journalism> newss = gdpApi.getJournalism(type, page + "");
                        // Only more than one item counts as a new page. For example, a result of
                        // size 1 appends nothing and leaves page as it is, so the next time
                        // scrolling stops at the end the same page is requested again.
                        if (newss.size()>1){
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The list grows on the UI thread together with
                                    // notifyDataSetChanged, where the RecyclerView reads it.
                                    news.addAll(newss);
                                    LogUtils.Logi(news.toString());
                                    iAdapter.notifyDataSetChanged();
                                }
                            });
                            // page advances on the worker thread, after the append has been
                            // posted.
                            page++;}} catch (IOException e) {

                        e.printStackTrace();
                    } finally {
                        // Cleared after success, an empty result or an IOException alike, so a
                        // later scroll to the end can try again.
                        loading = false;
                    }
                }
            }).start();
        }
        /**
         * Runs only after initData has set news. It resets page to 1, fetches on a new thread and
         * replaces news. It does not check or set loading, so it can overlap a load more.
         * finishRefresh runs as soon as the thread is started, not when the fetch ends.
         */
        private void onRefresh(){
            if (news!=null){
                // The lock covers only resetting page and starting the thread, not the fetch
                // itself.
                synchronized (Fragment_Journalism.class) {
                // If the fetch fails or returns one item or none, page stays 1 and the next load
                // more requests page 1.
                page = 1;
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                final List<Journalism> newss = gdpApi.getJournalism(type, page + "");
                                // SHUAXIN is raised before the list is swapped on the UI thread.
                                // It is cleared there after the redraw, so taps in between are
                                // ignored.
                                if (newss.size()>1){ SHUAXIN = true;

                                    LogUtils.Logi(newss.toString());
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Swaps in the new list object. The adapter reads the
                                            // field, so it sees the new list after the notify.
                                            news = newss;
                                            iAdapter.notifyDataSetChanged();
                                            SHUAXIN = false;
                                        }
                                    });
                                    // After a refresh is accepted, page goes from 1 to 2, so the
                                    // next load more continues with page 2.
                                    page ++;

                                }
                            } catch (IOException e) {

                                e.printStackTrace();
                            }
                        }
                    }).start();

                    qref.finishRefresh();
            }}
        }


    }

}
