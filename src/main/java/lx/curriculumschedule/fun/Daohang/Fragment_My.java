/*
 * Shows the signed-in student's profile: a photo, a major-and-class line and a four-tile grid of
 * shortcuts. onCreateView builds the grid, reads the saved account from the info preferences and
 * passes it to initData. initData runs on a new thread. It logs in to the school server with that
 * account and the saved password, makes two preparatory requests, and fetches the student detail
 * page. From that page it scrapes the photo URL, major and class from the first table row, then
 * downloads the photo. Finally it posts to the UI thread to show the photo and text, and makes the
 * photo open PhotoBrowserActivity.
 */
package lx.curriculumschedule.fun.Daohang;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import lx.curriculumschedule.IApplication;
import lx.curriculumschedule.R;
import lx.curriculumschedule.base.BaseFragment;
import lx.curriculumschedule.bean.Student;
import lx.curriculumschedule.fun.PhotoBrowser.PhotoBrowserActivity;
import lx.curriculumschedule.utils.HttpUtils;
import lx.curriculumschedule.utils.LogUtils;
import lx.curriculumschedule.utils.SPUtils;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;

/**
 * 我的信息界面
 */

public class Fragment_My extends BaseFragment {

    private View view;
    private ImageView mBgtx;
    private TextView mTvName;
    private TextView mTvBj;
    private RecyclerView mRec;
    /**
     * Filled on the worker thread in initData and read later inside the UI-thread runnable.
     */
    private Student student;

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {

    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.fragment_my,container,false);
        activity=getActivity();
        initView(view);
        // The value stored under 账号 in the info preferences becomes the student number used for
        // both the login and the detail query.
        SPUtils spUtils=new SPUtils(activity,"info");
        String valeu=spUtils.getString("账号");

        initData(valeu);
        return view;
    }

    private void initView(View view) {
        mBgtx = view.findViewById(R.id.bgtx);
        mTvName = view.findViewById(R.id.tvName);
        mTvBj = view.findViewById(R.id.tvBj);
        mRec = view.findViewById(R.id.rec);
        // Four columns, so the four tiles fill a single row.
        mRec.setLayoutManager(new GridLayoutManager(activity,4));
        // data and title are parallel: item i shows data[i] and title[i]. The count comes from
        // data, so both must keep the same length.
        final List<Drawable> data=new ArrayList<Drawable>();
        data.add(IApplication.colorationDrawable(activity,R.drawable.my));
        data.add(IApplication.colorationDrawable(activity,R.drawable.mysc));
        data.add(IApplication.colorationDrawable(activity,R.drawable.mytp));
        data.add(IApplication.colorationDrawable(activity,R.drawable.myshu));
        final String[] title={"我的帖子","收藏","相册","我的图书"};
        mRec.setAdapter(new RecyclerView.Adapter() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
                View view = LayoutInflater.from(activity).inflate(R.layout.item_my, viewGroup, false);
                return new ViewHolder(view);
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
                  ViewHolder holder= (ViewHolder) viewHolder;
                 // The icon is set as the ImageView background, not as its image source.
                 holder.mImg.setBackground(data.get(i));
                 holder.tvTitle.setText(title[i]);
            }

            @Override
            public int getItemCount() {
                return data.size();
            }
            class ViewHolder extends RecyclerView.ViewHolder {
                ImageView mImg;
                TextView tvTitle;
                View view;
                ViewHolder( View itemView) {
                    super(itemView);
                       view=itemView;
                      mImg = itemView.findViewById(R.id.img);
                      tvTitle =  itemView.findViewById(R.id.tv_My_Title);
                }
            }
        });
    }

    private void initData(final String id) {
        // Network calls run on a separate thread because Android forbids them on the main thread;
        // only the final view updates go back to the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                //判断是否登录成功
                try {
                    //联网登陆
                    String result= HttpUtils.http_postToFrom("http://203.0.113.10/gzxg/login.do",new String[]{"username","password"},id+"",new SPUtils(activity,"info").getString("密码"));
                    // When the login reply contains this text, the student is only logged and the
                    // thread finishes, since all later work sits in the else branch.
                    if(result.contains("用户不存在")){
                        LogUtils.Logi(id+"不存在");
                        Thread.interrupted();
                    }else {
                        //获取Cookie
                        HttpUtils.http_get("http://203.0.113.10/gzxg/index.do");
                        // These two requests run before the detail page is fetched, and their
                        // replies are not used.
                        HttpUtils.http_postToFrom("http://203.0.113.10/gzxg/modules/NavigationMenu/page/menuTree.jsp",new String[]{"moduleId"},"f");
                        //采取get方式请求
                        final String html= HttpUtils.http_get("http://203.0.113.10/gzxg/classmgt/studentdetail/studentDetailInfo.do?xh="+id+"&_="+System.currentTimeMillis());
                        //判断是否存在头像的tag标签 存的话得到头像的全路径 下载
                        boolean isHasImg=Jsoup.parse(html).select(".ly_table_style > tbody:nth-child(1) > tr:nth-child(1) > td:nth-child(1) > img:nth-child(1)").size()>0;
                        // Everything after this, including the major and class text, happens only
                        // when the first cell holds an img; otherwise the views keep their layout
                        // defaults.
                        if(isHasImg) {
                            Element imgHref=Jsoup.parse(html).select(".ly_table_style > tbody:nth-child(1) > tr:nth-child(1) > td:nth-child(1) > img:nth-child(1)").get(0);
                            // The src attribute is appended straight after the host, so it is
                            // expected to be a path starting at the server root.
                            String imgUrl="http://203.0.113.10"+imgHref.attr("src");

                            //获得班级专业
                            student=new Student();
                            // Cell 5 of the first row holds the major and cell 7 the class; each
                            // is copied only when that cell exists.
                            if(Jsoup.parse(html).select(".ly_table_style > tbody:nth-child(1) > tr:nth-child(1) > td:nth-child(5)").size()>0){
                                String zhuanye=Jsoup.parse(html).select(".ly_table_style > tbody:nth-child(1) > tr:nth-child(1) > td:nth-child(5)").text();
                                student.setZhuanye(zhuanye);
                            }
                            if(Jsoup.parse(html).select(".ly_table_style > tbody:nth-child(1) > tr:nth-child(1) > td:nth-child(7)").size()>0){
                                String banji=Jsoup.parse(html).select(".ly_table_style > tbody:nth-child(1) > tr:nth-child(1) > td:nth-child(7)").text();
                                student.setBanji(banji);
                            }
                            //下载图片
                            final byte[] bytes= HttpUtils.http_getToByte(imgUrl);

                           // View changes must happen on the UI thread, hence the post.
                           activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // decodeByteArray returns null for bytes that are not a
                                    // decodable image, in which case the ImageView is cleared.
                                    Bitmap bitmap=BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                                    mBgtx.setImageBitmap(bitmap);
                                    if(student!=null){
                                        // Major and class are joined with no separator.
                                        mTvBj.setText(student.getZhuanye()+student.getBanji());
                                    }
                                    //点击头像查看大图
                                mBgtx.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent intent=new Intent(activity, PhotoBrowserActivity.class);
                                        // The Bitmap is passed as a Parcelable extra under the key
                                        // bitmap.
                                        intent.putExtra("bitmap",bitmap);
                                        activity.startActivity(intent);
                                    }
                                });
                                }
                            });


                        }
                    }

                } catch (IOException e) {
                    // An IOException from any request is only printed, leaving the views as
                    // inflated.
                    e.printStackTrace();
                }


            }
        }).start();

    }

}
